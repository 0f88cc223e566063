package app.tour;

import ru.almeto.modern.calculator.noads.R;

/**
 * Dimension resource IDs used by the guided tour.
 */
public final class TourDimens {
    /**
     * These are compiled resource IDs and must match the app's generated resources.
     */
    public static final int ICON_SIZE = R.dimen.tour_icon_size;
    public static final int STEP_MARGIN = R.dimen.tour_step_margin;
    public static final int HORIZONTAL_PADDING = R.dimen.tour_horizontal_padding;
}
