package app.tour;

import ru.almeto.modern.calculator.noads.R;

/**
 * Layout resource IDs used by the guided tour.
 */
public final class TourLayouts {
    /**
     * These are compiled layout IDs. LABEL_LAYOUT must inflate to a TextView.
     */
    public static final int STEP_LAYOUT = R.layout.tour_step;
    public static final int LABEL_LAYOUT = R.layout.tour_label;
}
