package dialog;

import actionmode.ActionMode;

/**
 * Callbacks for support action modes started from a dialog.
 */
public interface DialogCallback {
    ActionMode startSupportActionMode(ActionMode.Callback callback);

    void onSupportActionModeStarted(ActionMode actionMode);

    void onSupportActionModeFinished(ActionMode actionMode);
}
