/*
 * Base for the consent dialog's data binding: it holds the two switches and the bound
 * ConsentViewModel, and FragmentConsentDialogBindingImpl fills the switches and implements
 * setViewModel.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.consent.ui.ConsentViewModel;

public abstract class ConsentDialogBinding extends ViewDataBinding {
    @NonNull
    public final SwitchMaterial analyticsSwitch;
    @NonNull
    public final SwitchMaterial advertisingSwitch;
    /**
     * Protected so that the subclass's switch listeners and executeBindings can read the current
     * view model.
     */
    protected ConsentViewModel viewModel;

    protected ConsentDialogBinding(Object bindingComponent, View root, int localFieldCount, SwitchMaterial analyticsSwitch, SwitchMaterial advertisingSwitch) {
        super(bindingComponent, root, localFieldCount);
        this.analyticsSwitch = analyticsSwitch;
        this.advertisingSwitch = advertisingSwitch;
    }

    public abstract void setViewModel(@Nullable ConsentViewModel viewModel);
}
