package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.lib.viewmodels.FontItemViewModel;

/**
 * Binding base for the layout that shows one font item's name; subclasses supply setViewModel and
 * refresh fontNameText.
 */
public abstract class FontItemBinding extends ViewDataBinding {
    /**
     * Null until the subclass's setViewModel stores a model; getViewModel returns this field as it
     * stands.
     */
    protected FontItemViewModel viewModel;
    public final TextView fontNameText;

    /**
     * The binding keeps a reference to fontNameText from construction on; the subclass casts it
     * from the mapped views.
     */
    protected FontItemBinding(Object bindingComponent, View root, int localFieldCount, TextView fontNameText) {
        super(bindingComponent, root, localFieldCount);
        this.fontNameText = fontNameText;
    }

    /**
     * Implementations must assign viewModel here, or getViewModel keeps returning the old value or
     * null.
     */
    public abstract void setViewModel(FontItemViewModel viewModel);

    public FontItemViewModel getViewModel() {
        return this.viewModel;
    }
}
