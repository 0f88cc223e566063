package dialog;

import androidx.appcompat.view.ActionMode;

/**
 * Callbacks for support action modes started from a dialog.
 */
public interface DialogCallback extends androidx.appcompat.app.AppCompatCallback {
    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);

    void onSupportActionModeStarted(ActionMode actionMode);

    void onSupportActionModeFinished(ActionMode actionMode);
}
