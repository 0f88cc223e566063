/*
 * Declares the thirteen views of the style settings screen and the RandomizeViewModel they are
 * bound to, leaving the binding logic to a subclass. The subclass hands the mapped views to the
 * constructor, which stores them in final fields, and implements setViewModel to store the model
 * in viewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import ru.almeto.modern.calculator.lib.viewmodels.RandomizeViewModel;

/**
 * Base binding for the style settings screen. It holds the view references that subclasses fill in.
 */
public abstract class StyleSettingsBindingBase extends ViewDataBinding {
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final MaterialButton randomizeButton;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final ViewPager2 fontsPager;
    @NonNull
    public final ViewPager2 themesPager;
    @NonNull
    public final Slider progressSlider;
    @NonNull
    public final ImageView previousIcon;
    @NonNull
    public final ImageView nextIcon;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView forwardIcon;
    @NonNull
    public final TextView fontText;
    @NonNull
    public final TextView fontSizeText;
    @NonNull
    public final TextView styleText;
    /**
     * Assigned only by subclasses, so it stays null until one of them does.
     */
    protected RandomizeViewModel viewModel;

    /**
     * The parameters come in a different order from the field declarations. Passing two views of
     * the same type in swapped positions, such as the two pagers or any of the four icons, would
     * compile but bind the wrong views.
     */
    protected StyleSettingsBindingBase(Object bindingComponent, View root, int localFieldCount,
                                    ImageView previousIcon,
                                    ImageView nextIcon,
                                    MaterialButton randomizeButton,
                                    MaterialButton saveButton,
                                    ImageView backIcon,
                                    ImageView forwardIcon,
                                    FragmentContainerView fragmentContainer,
                                    Slider progressSlider,
                                    TextView fontText,
                                    TextView fontSizeText,
                                    TextView styleText,
                                    ViewPager2 fontsPager,
                                    ViewPager2 themesPager) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.previousIcon = previousIcon;
        this.nextIcon = nextIcon;
        this.randomizeButton = randomizeButton;
        this.saveButton = saveButton;
        this.backIcon = backIcon;
        this.forwardIcon = forwardIcon;
        this.fragmentContainer = fragmentContainer;
        this.progressSlider = progressSlider;
        this.fontText = fontText;
        this.fontSizeText = fontSizeText;
        this.styleText = styleText;
        this.fontsPager = fontsPager;
        this.themesPager = themesPager;
    }

    public abstract void setViewModel(@Nullable RandomizeViewModel viewModel);
}
