package app.tour;

/**
 * String resource IDs used by the guided tour.
 */
public final class TourStrings {
    /**
     * These are compiled string IDs, tied to the app's generated resources.
     */
    public static final int NEXT_TEXT = 2131820846;
    public static final int DONE_TEXT = 2131820847;
}
