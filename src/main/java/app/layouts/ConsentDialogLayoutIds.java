package app.layouts;

/**
 * Layout id of the consent dialog, used as a key in the binder map.
 */
public final class ConsentDialogLayoutIds {
  public static final int CONSENT_DIALOG_LAYOUT = 2131492915;
}
