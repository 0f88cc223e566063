/*
 * Exposes the consent dialog layout id, which the common mapper keys its table by.
 */
package app.layouts;

import ru.almeto.modern.calculator.noads.R;

public final class ConsentDialogLayoutIds {
  public static final int CONSENT_DIALOG_LAYOUT = R.layout.fragment_consent_dialog;
}
