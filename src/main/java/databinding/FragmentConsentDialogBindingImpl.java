/*
 * Binds the consent dialog layout to a ConsentViewModel in both directions: each switch's checked
 * state follows its MutableLiveData, and a user toggle writes the new state back through an
 * InverseBindingListener. dirtyFlags records what changed: bit 0 is the analytics data, bit 1 the
 * advertising data, bit 2 the view model and bit 3 a full refresh. The setters and onFieldChange
 * set bits and request a rebind, and executeBindings takes and clears the bits and then updates
 * only the views that those bits cover. The visibility of both switches comes from the view
 * model's enabled flags.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.consent.ui.ConsentViewModel;

public class FragmentConsentDialogBindingImpl extends ConsentDialogBinding {
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any binding runs.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Both listeners run when their switch changes and copy its checked state into the matching
     * LiveData; with no view model set, the change is dropped and the switch simply keeps its
     * state.
     */
    private final InverseBindingListener analyticsCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            ConsentViewModel viewModel = FragmentConsentDialogBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.getAnalyticsLiveData().setValue(analyticsSwitch.isChecked());
            }
        }
    };
    private final InverseBindingListener advertisingCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            ConsentViewModel viewModel = FragmentConsentDialogBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.getAdvertisingLiveData().setValue(advertisingSwitch.isChecked());
            }
        }
    };

    public FragmentConsentDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 3 tagged views under root: index 0 is the root layout, 1 the analytics
        // switch and 2 the advertising switch.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private FragmentConsentDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of local fields, one per observed LiveData, matching the ids 0 and 1 that
        // onFieldChange accepts.
        super(bindingComponent, root, 2
                , (SwitchMaterial) bindings[1]
                , (SwitchMaterial) bindings[2]
        );
        // Clears the tags that mapBindings used to find these views; setRootTag then ties root to
        // this binding, so a lookup of the binding by its root view finds it.
        this.analyticsSwitch.setTag(null);
        this.advertisingSwitch.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x8 alone matches every mask in executeBindings (0xd,
            // 0xe, 0xc and 0x8), so one full pass redoes all the views.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 1 is BR.viewModel, the only variable of this module.
        if (variableId == 1) {
            setViewModel((ConsentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ConsentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 matches masks 0xd, 0xe and 0xc, so a new view model re-reads both LiveData
            // values and both visibilities. It does not rebind the listeners, which read
            // this.viewModel only at the moment they fire.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the analytics and advertising LiveData registrations, and the bit is 1
        // shifted by the id, so id 1 gives 0x2. Returning true lets the base class schedule a
        // rebind; any other id is ignored.
        if (localFieldId == 0 || localFieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConsentViewModel viewModel = this.viewModel;
        boolean analyticsChecked = false;
        boolean advertisingChecked = false;
        int analyticsVisibility = View.GONE;
        int advertisingVisibility = View.GONE;
        // Example: if only the analytics LiveData changed, the flags are 0x1. Then 0x1 & 0xd is
        // nonzero while 0x1 & 0xe and 0x1 & 0xc are zero, so only the analytics switch is
        // re-checked.
        if ((dirtyFlags & 0xdL) != 0) {
            MutableLiveData<Boolean> analytics = viewModel != null ? viewModel.getAnalyticsLiveData() : null;
            // Observes the current LiveData as local field 0, so its later changes arrive through
            // onFieldChange; passing null when there is no view model ends the earlier
            // observation.
            updateLiveDataRegistration(0, analytics);
            // A missing view model, or a null or false value, leaves the switch unchecked.
            analyticsChecked = analytics != null && Boolean.TRUE.equals(analytics.getValue());
        }
        if ((dirtyFlags & 0xeL) != 0) {
            MutableLiveData<Boolean> advertising = viewModel != null ? viewModel.getAdvertisingLiveData() : null;
            updateLiveDataRegistration(1, advertising);
            advertisingChecked = advertising != null && Boolean.TRUE.equals(advertising.getValue());
        }
        // Without a view model both switches stay GONE.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            analyticsVisibility = viewModel.isAnalyticsEnabled() ? View.VISIBLE : View.GONE;
            advertisingVisibility = viewModel.isAdvertisingEnabled() ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            CompoundButtonAdapters.setCheckedIfDifferent(this.analyticsSwitch, analyticsChecked);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            CompoundButtonAdapters.setCheckedIfDifferent(this.advertisingSwitch, advertisingChecked);
        }
        // The listeners are attached only on a full refresh, since they look up the view model
        // themselves whenever they fire.
        if ((dirtyFlags & 0x8L) != 0) {
            CompoundButtonAdapters.bindOnCheckedChangeListener(this.analyticsSwitch, null, analyticsCheckedChanged);
            CompoundButtonAdapters.bindOnCheckedChangeListener(this.advertisingSwitch, null, advertisingCheckedChanged);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.analyticsSwitch.setVisibility(analyticsVisibility);
            this.advertisingSwitch.setVisibility(advertisingVisibility);
        }
    }
}
