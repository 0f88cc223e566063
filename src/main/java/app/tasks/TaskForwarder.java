package app.tasks;

import app.pipeline.Pipeline;
import app.pipeline.PipelineStep;

/**
    Runs a task as a pipeline step and reports the step as finished once the task completes.
 */
public class TaskForwarder<TResult> implements PipelineStep {
    private final Task<TResult> task;

    public TaskForwarder(Task<TResult> task) {
        this.task = task;
    }

    @Override
    public void run(Pipeline.Callback continuation) {
        final TaskForwarder<TResult> forwarder = this;

        // A missing task counts as a step that has already finished.
        if (task == null) {
            continuation.onStepFinished(this);
            return;
        }

        // onComplete follows both success and failure, so the pipeline advances whatever the
        // outcome. Each call of run starts the task again.
        task.start().addListener(new TaskListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                continuation.onStepFinished(forwarder);
                super.onComplete(task);
            }
        });
    }
}
