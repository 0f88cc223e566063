/*
 * Makes a platform Dialog use an AppCompatDelegate for its theme, content views, title, options
 * menu and lifecycle. The delegate is made lazily by getDelegate, then given the resolved theme
 * and an onCreate call in the constructor; later, onCreate, onStop and dismiss pass the lifecycle
 * on to it. Key events go through KeyEventDispatcher, which calls back into superDispatchKeyEvent
 * to reach the plain Dialog handling.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.KeyEventDispatcher;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.R;

public class ThemedDialog extends Dialog implements AppCompatCallback {
    private AppCompatDelegate delegate;

    /**
     * Bridge for KeyEventDispatcher: its fallback sends the event to Dialog's own dispatchKeyEvent
     * rather than back into the override below, which would recurse.
     */
    private final KeyEventDispatcher.Component keyCallback = new KeyEventDispatcher.Component() {
        @Override
        public boolean superDispatchKeyEvent(KeyEvent event) {
            return ThemedDialog.this.superDispatchKeyEvent(event);
        }
    };

    public ThemedDialog(Context context, int theme) {
        super(context, resolveDialogTheme(context, theme));
        final AppCompatDelegate delegate = getDelegate();
        delegate.setTheme(resolveDialogTheme(context, theme));
        // Called with null because no saved state exists during construction; onCreate calls it
        // again with the real bundle.
        delegate.onCreate(null);
    }

    private static int resolveDialogTheme(Context context, int resId) {
        if (resId == 0) {
            // If the provided theme is 0, then retrieve the dialogTheme from our theme
            final TypedValue outValue = new TypedValue();

            context.getTheme().resolveAttribute(R.attr.dialogTheme, outValue, true);
            return outValue.resourceId;
        } else {
            // Else just return the original theme id
            return resId;
        }
    }

    public AppCompatDelegate getDelegate() {
        // Lazy creation gives the constructor and every wrapper one shared delegate; the dialog
        // serves as both its owner and its AppCompatCallback.
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this);
        }
        return delegate;
    }

    // BEGIN: delegate wrappers

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return getDelegate().requestWindowFeature(featureId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        getDelegate().onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();

        return KeyEventDispatcher.dispatchKeyEvent(keyCallback, decor, this, event);
    }

    @Override
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public <T extends View> T findViewById(int id) {
        return getDelegate().findViewById(id);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory is installed before super.onCreate, so views inflated from then on get
        // the AppCompat versions.
        getDelegate().installViewFactory();
        super.onCreate(savedInstanceState);

        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets the title on both the Dialog window and the delegate, so either title display shows
        // it.
        super.setTitle(title);
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The delegate takes a CharSequence, so the resource id is turned into a string first.
        getDelegate().setTitle(getContext().getString(titleId));
    }

    // END: delegate wrappers

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // A null return lets the standard path present the support action mode.
        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode actionMode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode actionMode) {

    }
}
