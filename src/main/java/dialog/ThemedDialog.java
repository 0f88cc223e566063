package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import androidx.core.view.f_2;

import actionmode.ActionMode;
import resources.Attr;

public class ThemedDialog extends Dialog implements DialogCallback {
    private d_2 delegate;

    private final f_2.a_2 keyCallback = new f_2.a_2() {
        @Override
        public boolean k(KeyEvent event) {
            return ThemedDialog.this.superDispatchKeyEvent(event);
        }
    };

    /**
     * The theme is resolved twice, once for the framework dialog and once for the delegate, so
     * both see the same style; a theme of 0 means the context's dialogTheme attribute.
     */
    public ThemedDialog(Context context, int theme) {
        super(context, resolveDialogTheme(context, theme));
        final d_2 delegate = getDelegate();
        delegate.D(resolveDialogTheme(context, theme));
        // The delegate gets a null saved state here, ahead of onCreate.
        delegate.q(null);
    }

    /**
     * Returns resId unchanged unless it is 0; then the dialogTheme attribute of the context theme
     * is used, which yields 0 if that attribute is unset.
     */
    private static int resolveDialogTheme(Context context, int resId) {
        if (resId == 0) {
            // If the provided theme is 0, then retrieve the dialogTheme from our theme
            final TypedValue outValue = new TypedValue();

            context.getTheme().resolveAttribute(Attr.dialogTheme, outValue, true);
            return outValue.resourceId;
        } else {
            // Else just return the original theme id
            return resId;
        }
    }

    /**
     * The delegate is created lazily on first use, so it exists even when called from the
     * constructor.
     */
    public d_2 getDelegate() {
        if (delegate == null) {
            delegate = d_2.h(this, this);
        }
        return delegate;
    }

    // BEGIN: delegate wrappers

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().d(view, params);
    }

    /**
     * Lets keyCallback reach the framework dispatch without looping back through the override
     * below.
     */
    boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean enableFeature(int featureId) {
        return getDelegate().z(featureId);
    }

    @Override
    public void dismiss() {
        // The framework dismiss runs before the delegate is told.
        super.dismiss();
        getDelegate().r();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();

        // Key events go through the decor view first; keyCallback is the fallback to the plain
        // dialog dispatch.
        return f_2.e(keyCallback, decor, this, event);
    }

    @Override
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public <T extends View> T findViewById(int id) {
        return getDelegate().i(id);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().o();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate's call must come before super.onCreate; its saved state is passed only
        // after.
        getDelegate().n();
        super.onCreate(savedInstanceState);

        getDelegate().q(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().w();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().A(layoutResID);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().E(title);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().B(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().C(view, params);
    }

    @Override
    public void setTitle(int titleId) {
        // The title string is resolved here because the delegate takes text, not an id.
        super.setTitle(titleId);
        getDelegate().E(getContext().getString(titleId));
    }

    // END: delegate wrappers

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        // Returning null means no support action mode is ever started from this dialog.
        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode actionMode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode actionMode) {

    }
}
