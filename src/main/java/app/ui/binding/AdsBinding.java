/*
 * Binds an AdsViewModel to the ads screen: it enables the watch-ad button, sets the text of both
 * buttons and shows or hides the remove-forever card. onFieldChange passes each property change to
 * onViewModelChanged, which records it as a bit in dirtyFlags. requestRebind later runs
 * executeBindings, which reads and clears those bits and refreshes only the views whose mask
 * overlaps them. setViewModel sets bit 0x1 and invalidateAll sets bit 0x10, and both bits are in
 * every view mask, so either one refreshes all four bound views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import databinding.TextViewAdapters;
import ru.almeto.components.lib.binding.VisibilityConverters;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;
import ru.almeto.modern.calculator.noads.R;

public class AdsBinding extends AdsBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_Head, 4);
        sViewsWithIds.put(R.id.c_Remove3Days, 5);
        sViewsWithIds.put(R.id.tv_WatchAd, 6);
        sViewsWithIds.put(R.id.tv_RemoveForever, 7);
    }

    /**
     * Holds one bit per change source and is only touched inside synchronized(this): 0x1 for a new
     * view model, 0x2, 0x4 and 0x8 for observed properties, and 0x10 for invalidateAll.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public AdsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 8 covers indices 0 to 7, and the private constructor casts each slot by
        // position, so the count, the id table and the casts must change together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private AdsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (MaterialButton) bindings[1]
                , (MaterialButton) bindings[3]
                , (CardView) bindings[5]
                , (CardView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
        );
        this.watchAdButton.setTag(null);
        this.removeForeverButton.setTag(null);
        this.removeForeverCard.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Sets bit 0x10 and requests the first bind, so the views are filled once even before any
        // view model is set.
        invalidateAll();
    }

    /**
     * Each recognised property id sets its own bit and returns true, which tells the framework a
     * rebind is needed; any other id returns false. For example, id 23 sets 0x4, and the next
     * executeBindings finds 0x4 inside mask 0x15 and refreshes the watch-ad button text.
     */
    private boolean onViewModelChanged(AdsViewModel viewModel, int elementId) {
        if (elementId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        } else if (elementId == 1) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        } else if (elementId == 23) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        } else if (elementId == 22) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 28) {
            setViewModel((AdsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AdsViewModel viewModel) {
        // Registers the model as local field 0 before storing it, so its later property changes
        // come back through onFieldChange case 0.
        updateRegistration(0, viewModel);
        this.adsViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        // 28 must stay equal to the variable id checked in setVariable.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((AdsViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being set marks bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        boolean adAvailableValue = false;
        int removeAdsForeverVisibility = 0;
        String stateStrValue = null;
        String removeAdsPriceValue = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AdsViewModel viewModel = adsViewModel;
        // 0x1f is the union of all five bits. With a null view model, the enabled state and the
        // card-visibility input fall back to false and both texts to null.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                // read viewModel.isAdAvailable()
                adAvailableValue = ((viewModelJavaLangObjectNull) ? viewModel.isAdAvailable() : false);
            }
            if ((dirtyFlags & 0x11L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // read viewModel.isRemoveAdsForeverShown(getRoot().getContext())
                boolean viewModelRemoveAdsForeverShownGetRootGetContext = ((viewModelJavaLangObjectNull_1) ? viewModel.isRemoveAdsForeverShown(getRoot().getContext()) : false);
                removeAdsForeverVisibility = VisibilityConverters.toGoneVisibility(Boolean.valueOf(viewModelRemoveAdsForeverShownGetRootGetContext));
            }
            if ((dirtyFlags & 0x15L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_2 = (viewModel) != (null);
                // read viewModel.getState()
                int viewModelState = ((viewModelJavaLangObjectNull_2) ? viewModel.getState() : 0);
                // read viewModel.getStateStr(getRoot().getContext(), viewModel.getState())
                stateStrValue = ((viewModelJavaLangObjectNull_2) ? viewModel.getStateStr(getRoot().getContext(), viewModelState) : null);
            }
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_4 = (viewModel) != (null);
                // read viewModel.getRemoveAdsPrice()
                removeAdsPriceValue = ((viewModelJavaLangObjectNull_4) ? viewModel.getRemoveAdsPrice() : null);
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.watchAdButton.setEnabled(adAvailableValue);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewAdapters.setTextIfChanged(this.watchAdButton, stateStrValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewAdapters.setTextIfChanged(this.removeForeverButton, removeAdsPriceValue);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.removeForeverCard.setVisibility(removeAdsForeverVisibility);
        }
    }
}
