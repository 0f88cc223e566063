package app.pipeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its steps one after the other: a step starts when the one before it reports that it has
 * finished. Each report starts the next step, so a step must report once.
 */
public class Pipeline {

    public interface Callback {
        void onStepFinished(PipelineStep step);
    }

    private final List<PipelineStep> steps = new ArrayList<>();

    public Pipeline add(PipelineStep step) {
        steps.add(step);
        return this;
    }

    public void start() {
        runNext();
    }

    private void runNext() {
        // Both an empty start and finishing the last step end here.
        if (steps.isEmpty()) {
            return;
        }
        // Removing the step before it runs means a later start() continues with the remaining
        // steps. A step that reports synchronously starts the next one inside its own call, so a
        // long synchronous chain deepens the stack.
        steps.remove(0).run(finished -> runNext());
    }
}
