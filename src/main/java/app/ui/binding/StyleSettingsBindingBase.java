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
 * Base binding for the onboarding screen. It holds the view references that subclasses fill in.
 */
public abstract class StyleSettingsBindingBase extends ViewDataBinding {
    @NonNull
    public final MaterialButton nextButton;
    @NonNull
    public final MaterialButton skipButton;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final ViewPager2 topPager;
    @NonNull
    public final ViewPager2 bottomPager;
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
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView counterText;
    /**
     * Set by the subclass's setViewModel. It can be null before that call.
     */
    protected RandomizeViewModel viewModel;

    /**
     * The parameter order is not the same as the order of the fields. Subclasses must pass the
     * views in the constructor's own order, or views of the same type, such as the four ImageViews
     * or the two pagers, will be swapped without any error.
     */
    protected StyleSettingsBindingBase(Object bindingComponent, View root, int localFieldCount,
                                    ImageView previousIcon,
                                    ImageView nextIcon,
                                    MaterialButton skipButton,
                                    MaterialButton nextButton,
                                    ImageView backIcon,
                                    ImageView forwardIcon,
                                    FragmentContainerView fragmentContainer,
                                    Slider progressSlider,
                                    TextView titleText,
                                    TextView subtitleText,
                                    TextView counterText,
                                    ViewPager2 topPager,
                                    ViewPager2 bottomPager) {
        super(bindingComponent, root, localFieldCount);
        this.previousIcon = previousIcon;
        this.nextIcon = nextIcon;
        this.skipButton = skipButton;
        this.nextButton = nextButton;
        this.backIcon = backIcon;
        this.forwardIcon = forwardIcon;
        this.fragmentContainer = fragmentContainer;
        this.progressSlider = progressSlider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.counterText = counterText;
        this.topPager = topPager;
        this.bottomPager = bottomPager;
    }

    public abstract void setViewModel(@Nullable RandomizeViewModel viewModel);
}
