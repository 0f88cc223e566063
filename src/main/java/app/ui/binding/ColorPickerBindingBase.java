/*
 * Base for both color-picker row bindings: it holds the mapped views and the current
 * ThemeItemViewModel, and leaves flag handling and view updates to the subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.lib.viewmodels.ThemeItemViewModel;

public abstract class ColorPickerBindingBase extends ViewDataBinding {
    /**
     * Set by the subclasses' setViewModel and read by their executeBindings. It stays null until a
     * view model is supplied.
     */
    protected  ThemeItemViewModel mViewModel;
    public final ImageView colorSwatch1;
    public final ImageView colorSwatch2;
    public final ImageView colorSwatch3;
    public final ImageView colorSwatch4;
    public final ImageView colorSwatch5;
    public final TextView colorName;
    public final ConstraintLayout colorsLayout;
    /**
     *  @param bindingComponent [androidx.databinding.DataBindingComponent] used to bind listeners
     *  @param root The root view of the inflated layout.
     *  @param localFieldCount The number of local fields to consider
     */
    protected ColorPickerBindingBase(final Object bindingComponent, final View root, final int localFieldCount
            , final ConstraintLayout colorsLayout
            , final ImageView colorSwatch1
            , final ImageView colorSwatch2
            , final ImageView colorSwatch3
            , final ImageView colorSwatch4
            , final ImageView colorSwatch5
            , final TextView colorName
    ) {
        // localFieldCount fixes how many observable slots the binding tracks. Both subclasses pass
        // 1.
        super(bindingComponent, root, localFieldCount);
        this.colorSwatch1 = colorSwatch1;
        this.colorSwatch2 = colorSwatch2;
        this.colorSwatch3 = colorSwatch3;
        this.colorSwatch4 = colorSwatch4;
        this.colorSwatch5 = colorSwatch5;
        this.colorsLayout = colorsLayout;
        this.colorName = colorName;
    }

    /**
     * Implementations must register the new object for change notifications and schedule a rebind.
     */
    public abstract void setViewModel(ThemeItemViewModel viewModel);
}
