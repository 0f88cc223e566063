/*
 * Binds a FontItemViewModel's font name to the one TextView of a font item layout. setViewModel
 * registers the model under local field 0 and sets bit 0x1, a change callback for property id 21
 * sets 0x2, and invalidateAll sets 0x4. executeBindings copies and clears those flags and, when
 * any of the three bits is set, rereads getFontName and passes the result to setTextIfChanged.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.lib.viewmodels.FontItemViewModel;

import databinding.TextViewAdapters;

public class FontItemBindingImpl extends FontItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1 so every bit is set until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    /**
     * 1 is the slot count: the TextView in slot 0 is the only mapped view, and with no id map it
     * is found by its binding tag.
     */
    public FontItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FontItemBindingImpl(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[0]);
        // Clears the binding tag that mapBindings used to find the view, then stores this binding
        // on the root view so it can be looked up from that view.
        this.fontNameText.setTag(null);
        this.setRootTag(root);

        invalidateAll();
    }

    /**
     * 0x4 falls inside mask 7 in executeBindings, so the pass that follows rereads the font name.
     */
    @Override

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChanged((FontItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Ids 0 and 21 set separate bits, but both lead to the same reread, because executeBindings
     * tests all three bits together.
     */
    private boolean onViewModelFieldChanged(FontItemViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
                return true;
            }
        } else if (fieldId == 21) {
            synchronized (this) {
                dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 13 is the same id that setViewModel passes to notifyPropertyChanged, and it is the
        // only variable accepted.
        if (variableId == 13) {
            setViewModel((FontItemViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Registering under local field 0 replaces any earlier model's registration before the new
     * model is stored.
     */
    @Override
    public void setViewModel(FontItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Copies and clears the flags under the lock, so a change reported during the pass sets bits
     * for the next pass instead of being erased.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String fontItemViewModelFontName = null;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FontItemViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 7) != 0) {
            // With a null model the font name stays null, and that null is still passed to
            // setTextIfChanged.
            if (viewModel != null) {
                fontItemViewModelFontName = viewModel.getFontName();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewAdapters.setTextIfChanged(this.fontNameText, fontItemViewModelFontName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
