package app.tour;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one step in a guided tour.
 *
 * <p>A step owns its {@link TourTarget} objects and a vertical position
 * flag for the instruction text shown after those targets are added. The position
 * flag uses {@link TourTarget#TOP}, {@link TourTarget#CENTER_V}, or
 * {@link TourTarget#BOTTOM}.</p>
 *
 * <p>Use {@link Builder} to create steps; their position flag is
 * {@link TourTarget#BOTTOM}.</p>
 */
public class TourStep {
    private final int positionFlags;

    /**
     * This is the builder's own list, not a copy.
     */
    List<TourTarget> targets;

    public List<TourTarget> getTargets() {
        return targets;
    }

    /**
     * The step's vertical position flag for the instruction text.
     */
    public int getPositionFlags() {
        return positionFlags;
    }

    /**
     * Constructor used by the builder
     */
    private TourStep(int positionFlags, List<TourTarget> targets) {
        this.targets = targets;
        this.positionFlags = positionFlags;
    }

    /**
     * Builder for {@link TourStep}
     */
    public static class Builder {
        List<TourTarget> targets = new ArrayList<>();
        /**
         * There is no setter, so every built step places its text at the bottom.
         */
        int positionFlags = TourTarget.BOTTOM;

        public Builder() {
        }

        public Builder addTarget(TourTarget target) {
            targets.add(target);
            return this;
        }

        /**
         * Steps built from the same builder share one targets list, so adding a target later
         * changes all of them.
         */
        public TourStep build() {
            return new TourStep(positionFlags, targets);
        }
    }
}
