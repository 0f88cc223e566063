package startup;

import android.app.Activity;

import app.pipeline.PipelineStep;
import app.tasks.Task;
import app.tasks.TaskForwarder;

/**
 * The app's startup step: it finishes once initialize has run (Calculator.onCreate). Later
 * calls, from a recreated activity, change nothing.
 */
public class StartupInitializer {
    /**
     * The source finishes the startup step; the done flag below lets it be completed only once.
     */
    private final Task.TaskCompletionSource<Void> initialized = new Task.TaskCompletionSource<>();
    private boolean done = false;

    public static void initialize() {
        StartupInitializer initializer = StartupManager.getInstance().getInitializer();
        // Only the first call completes the source. A recreated activity calling again leaves the
        // step as it is.
        if (!initializer.done) {
            initializer.done = true;
            initializer.initialized.setResult(null);
        }
    }

    public PipelineStep createTask(Activity activity) {
        // Every step made here forwards the same task, so they all finish together.
        return new TaskForwarder<>(initialized.getTask());
    }
}
