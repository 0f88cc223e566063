package app.tour;

/**
 * Dimension resource IDs used by the guided tour.
 */
public final class TourDimens {
    /**
     * These are compiled resource IDs and must match the app's generated resources.
     */
    public static final int ICON_SIZE = 2131099736;
    public static final int STEP_MARGIN = 2131099737;
    public static final int HORIZONTAL_PADDING = 2131099820;
}
