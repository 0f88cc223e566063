package app.tour;

import ru.almeto.modern.calculator.noads.R;

/**
 * String resource IDs used by the guided tour.
 */
public final class TourStrings {
    /**
     * These are compiled string IDs, tied to the app's generated resources.
     */
    public static final int NEXT_TEXT = R.string.tour_next;
    public static final int DONE_TEXT = R.string.tour_done;
}
