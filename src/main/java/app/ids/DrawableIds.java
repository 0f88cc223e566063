/*
 * Holds four drawable resource ids as int constants for other code to reference.
 */
package app.ids;

public final class DrawableIds {
    public static final int iconFirst = 2130837532;
    public static final int iconSecond = 2130837533;
    public static final int iconThird = 2130837534;
    public static final int iconFourth = 2130837535;
}
