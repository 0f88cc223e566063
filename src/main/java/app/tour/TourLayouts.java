package app.tour;

/**
 * Layout resource IDs used by the guided tour.
 */
public final class TourLayouts {
    /**
     * These are compiled layout IDs. LABEL_LAYOUT must inflate to a TextView.
     */
    public static final int STEP_LAYOUT = 2131492893;
    public static final int LABEL_LAYOUT = 2131492894;
}
