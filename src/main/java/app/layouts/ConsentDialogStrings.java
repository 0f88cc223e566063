/*
 * Exposes the consent dialog title's string resource id as a constant.
 */
package app.layouts;

import ru.almeto.modern.calculator.noads.R;

public final class ConsentDialogStrings {
  public static final int TITLE = R.string.consent_dialog_title;
}
