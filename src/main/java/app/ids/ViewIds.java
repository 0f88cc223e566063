/*
 * Holds three view resource ids as int constants for other code to reference.
 */
package app.ids;

public final class ViewIds {
    public static final int viewFirst = 2131361794;
    public static final int viewSecond = 2131361825;
    public static final int viewThird = 2131361837;
}
