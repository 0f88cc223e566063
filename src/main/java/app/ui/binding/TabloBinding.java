package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.lib.viewmodels.FontItemViewModel;

/**
 * Binding base for the layout that shows one font item's name; subclasses supply setViewModel and
 * refresh tabloText.
 */
public abstract class TabloBinding extends ViewDataBinding {
    protected FontItemViewModel viewModel;
    public final TextView tabloText;

    /**
     * The binding keeps a reference to tabloText from construction on; the subclass casts it from
     * the mapped views.
     */
    protected TabloBinding(Object bindingComponent, View root, int localFieldCount, TextView tabloText) {
        super(bindingComponent, root, localFieldCount);
        this.tabloText = tabloText;
    }

    public abstract void setViewModel(FontItemViewModel viewModel);

    public FontItemViewModel getViewModel() {
        return this.viewModel;
    }
}
