package app.pipeline;

/**
 * One step of a Pipeline. It reports through the callback when it has finished.
 */
public interface PipelineStep {
    /**
     * Pipeline ignores the step passed back to onStepFinished.
     */
    void run(Pipeline.Callback continuation);
}
