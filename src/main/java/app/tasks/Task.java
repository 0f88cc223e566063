package app.tasks;

import androidx.core.util.Supplier;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Outcomes reach listeners on the main thread. Each listener gets onSuccess or onFailure, then
 * onComplete.
 */
public abstract class Task<TResult> {

    protected abstract TResult compute() throws Exception;
    private final boolean onMainThread;

    /*
        if "onMainThread" is set, the task will run on main thread and no dispatching thread.
     */
    private Task(boolean onMainThread) {
        this.onMainThread = onMainThread;
    }


    public static Task<Void> fromRunnable(boolean onMainThread, Runnable runnable) {
        return new Task<Void>(onMainThread) {

            @Override
            protected Void compute() {
                runnable.run();
                return null;
            }

        };
    }

    public static <TR> Task<TR> fromCallable(boolean onMainThread, Callable<TR> callable) {
        return new Task<TR>(onMainThread) {
            @Override
            protected TR compute() throws Exception {
                return callable.call();
            }
        };
    }

    /**
     * Gets the task from the supplier only when started, on the main thread or a new thread, and
     * completes with that task's outcome. compute is not used.
     */
    public static <TR> Task<TR> defer(boolean onMainThread, Supplier<Task<TR>> supplier) {
        return new Task<TR>(onMainThread) {
            @Override
            protected TR compute() {
                return null;
            }

            @Override
            public Task<TR> start() {
                Task<TR> deferred = this;
                deferred.clearOutcome();
                fromRunnable(onMainThread, () -> supplier.get().addListener(new TaskListener<TR>() {
                    @Override
                    public void onComplete(Task<TR> task) {
                        if (task.isFailed()) {
                            deferred.setException(task.getException());
                        } else {
                            deferred.setResult(task.getResult());
                        }
                    }
                })).start();
                return this;
            }
        };
    }

    /**
        creates and starts a task on the main thread that completes with the specified result.
     */
    public static <TR> Task<TR> forResult(final TR result) {
        // Started at once. compute and the listener dispatch are two separate main-thread posts,
        // so a listener added on the main thread right after this call still gets the result.
        Task<TR> task = new Task<TR>(true) {

            @Override
            protected TR compute() {
                return result;
            }
        };

        task.start();
        return task;
    }


    /**
     * If compute throws, the task becomes a failure and setResult is skipped.
     */
    private void runAndSetResult() {
        try {
            TResult result = this.compute();
            this.setResult(result);
        }

        catch (Exception exc) {
            exc.printStackTrace();
            this.setException(exc);
        }
    }


    /**
        The resulting successful value.
     */
    private TResult result;

    /**
        The resulting cause of failure. null for successful runs.
     */
    private Exception exception = null;

    /**
        A flag, if true, signals that either "setResult" or "setException" has been called.
     */
    private boolean completed = false;

    /**
        Observers to this task. These get the success or failure value when the task is completed.
     */
    private final ArrayList<TaskListener<TResult>> listeners = new ArrayList<>();

    /**
        a flag, signals that the result is set but not yet dispatched to the listeners.
     */
    private boolean dispatching = false;

    /**
        "setResult", "setException" and "addListener" lock on this object to access the result state.
     */
    private final Object stateLock = new Object();

    private final Object listenersLock = new Object();


    /**
     * Takes listenersLock before stateLock. While a dispatch is pending, the listener only joins
     * the list and the posted dispatch reaches it. A finished task instead replays its outcome to
     * it at once, on the caller's thread.
     */
    public void addListener(TaskListener<TResult> listener) {
        synchronized (listenersLock) {
            listeners.add(listener);

            synchronized (stateLock) {
                // already have result?

                if (completed) {

                    // is it being dispatched ?

                    if (dispatching) {
                        return;
                    }

                    // is it failed ?

                    if (exception != null) {
                        listener.onFailure(exception);
                    }

                    // successful result :)

                    else {
                        listener.onSuccess(result);
                    }

                    listener.onComplete(this);
                }
            }
        }
    }


    public Exception getException() {
        return exception;
    }

    public TResult getResult() {
        return result;
    }

    public boolean isFailed() {
        return exception != null;
    }

    /**
     * dispatchSuccessDone runs this under listenersLock, so no listener is added while the loop
     * runs.
     */
    protected void dispatchSuccess() {
        for (TaskListener<TResult> listener : listeners) {
            listener.onSuccess(result);
            listener.onComplete(this);
        }
    }

    /**
     * dispatching is cleared inside the same lock as the loop. A listener added before then is
     * reached by the loop, and one added after gets the outcome from addListener; none is skipped
     * or notified twice.
     */
    private void dispatchFailureDone() {
        synchronized (listenersLock) {
            this.dispatchFailure();
            dispatching = false;
        }
    }

    private void dispatchSuccessDone() {
        synchronized (listenersLock) {
            this.dispatchSuccess();
            dispatching = false;
        }
    }

    /**
     * Each call runs compute again. Tasks off the main thread get a fresh thread from
     * Tasks.startThread.
     */
    public Task<TResult> start() {
        clearOutcome();

        Runnable r = () -> runAndSetResult();

        if (onMainThread) {
            Tasks.postToMainThread(r);
        }

        else {
            Tasks.startThread(r);
        }

        return this;
    }


    /**
     * A new run: the listeners of a finished run have had its outcome, and a listener added from
     * now on waits for the new one.
     */
    private void clearOutcome() {
        synchronized (listenersLock) {
            synchronized (stateLock) {
                if (completed && !dispatching) {
                    listeners.clear();
                    completed = false;
                }
            }
        }
    }

    /**
     * The task is marked completed and dispatch-pending before the post, so addListener defers to
     * the posted dispatch in the meantime.
     */
    public void setException(Exception exception) {
        synchronized (stateLock) {
            this.exception = exception;
            this.completed = true;
            this.dispatching = true;
        }

        // dispatch result from task.
        Tasks.postToMainThread(this::dispatchFailureDone);
    }

    public void setResult(TResult result) {
        synchronized (stateLock) {
            this.result = result;
            this.exception = null;
            this.completed = true;
            this.dispatching = true;
        }

        // dispatch result from task.
        Tasks.postToMainThread(this::dispatchSuccessDone);
    }

    private void dispatchFailure() {
        for (TaskListener<TResult> listener : listeners) {
            listener.onFailure(exception);
            listener.onComplete(this);
        }
    }




    /**
     * Starting the inner task does nothing. Its outcome comes only from setResult or setException,
     * so its compute is never used.
     */
    public static class TaskCompletionSource<TResult> {
        Task<TResult> task = new Task<TResult>(false) {
            @Override
            protected TResult compute() {
                return null;
            }

            @Override
            public Task<TResult> start() {
                return this;
            }
        };

        public Task<TResult> getTask() {
            return task;
        }

        public void setException(Exception e) {
            task.setException(e);
        }

        public void setResult(TResult result) {
            task.setResult(result);
        }
    }
}
