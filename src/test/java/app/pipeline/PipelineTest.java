/*
 * Checks that Pipeline holds later steps until the startup step finishes, that TaskForwarder
 * reports each run of a task to that run's own callback, and that Task.defer passes on the failure
 * of the task it is given.
 */
package app.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import app.tasks.Task;
import app.tasks.TaskForwarder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import startup.StartupInitializer;
import startup.StartupManager;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    /**
     * StartupManager keeps its singleton in a private static field with no reset, so reflection
     * clears it and each test starts with an unfinished startup step.
     */
    @Before
    public void setUp() throws Exception {
        Field instance = StartupManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void eachStepRunsOnceAfterThePreviousCompletes() {
        List<String> log = new ArrayList<>();
        Task.TaskCompletionSource<Void> tour = new Task.TaskCompletionSource<>();
        new Pipeline()
                .add(StartupManager.getInstance().getInitializer().createTask(null))
                .add(new TaskForwarder<>(Task.defer(true, () -> {
                    log.add("defer");
                    return tour.getTask();
                })))
                .add(new TaskForwarder<>(Task.fromRunnable(true, () -> log.add("run"))))
                .start();
        // Nothing has run yet: the startup step comes first and initialize has not been called, so
        // both later steps wait.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), log);

        // a recreated activity initializes again: the startup step still finishes once
        StartupInitializer.initialize();
        StartupInitializer.initialize();
        ShadowLooper.idleMainLooper();
        // The deferred step has run its supplier but is waiting on tour, so the runnable step has
        // not started.
        assertEquals(Collections.singletonList("defer"), log);

        tour.setResult(null);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("defer", "run"), log);
    }

    @Test
    public void aStepRunAgainReportsOnlyTheNewRun() {
        // The callable fails on its first run, while log is still empty, and succeeds on the
        // second run.
        List<String> log = new ArrayList<>();
        Task<String> task = Task.fromCallable(true, () -> {
            if (log.isEmpty()) {
                log.add("fail");
                throw new Exception("first run");
            }
            log.add("succeed");
            return "second run";
        });
        TaskForwarder<String> step = new TaskForwarder<>(task);
        step.run(finished -> log.add("first finished"));
        ShadowLooper.idleMainLooper();
        step.run(finished -> log.add("second finished"));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("fail", "first finished", "succeed", "second finished"), log);
        // After the second run the task holds the new result, not the earlier failure.
        assertFalse(task.isFailed());
        assertEquals("second run", task.getResult());
    }

    @Test
    public void deferredTaskTakesTheSuppliedTasksFailure() {
        Exception error = new Exception("supplied");
        Task.TaskCompletionSource<Void> supplied = new Task.TaskCompletionSource<>();
        Task<Void> deferred = Task.defer(true, supplied::getTask).start();
        supplied.setException(error);
        ShadowLooper.idleMainLooper();
        // assertSame requires the very same exception object, not just an equal one.
        assertSame(error, deferred.getException());
    }
}
