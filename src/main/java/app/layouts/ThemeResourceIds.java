/*
 * Two fixed resource id constants, written as literals instead of R references.
 */
package app.layouts;

public final class ThemeResourceIds {
  public static final int FONT_ITEM_ID = 2131296420;

  public static final int THEME_ITEM_ID = 2131296421;
}
