/*
 * Drives a style settings screen from a RandomizeViewModel through a bit set in mDirtyFlags. Each
 * observed property maps to one bit, 0x1 stands for a new view model and 0x40 for full
 * invalidation. executeBindings takes a snapshot of the bits and runs only the read and write
 * blocks whose masks overlap it. The slider is both written from the view model and, through
 * sliderListener, writes back to it. The click listener object is created once and rebound as the
 * view model changes.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import ru.almeto.modern.calculator.lib.viewmodels.BindingAdapters;
import ru.almeto.modern.calculator.lib.viewmodels.RandomizeViewModel;
import ru.almeto.components.lib.binding.VisibilityConverters;
import ru.almeto.modern.calculator.noads.R;

/**
 * Binding for the style settings screen: the slider feeds a size index back to the view model, and
 * the nav icons follow view model flags and the randomize button calls the view model.
 */
public class StyleSettingsBinding extends StyleSettingsBindingBase  {

    /**
     * There are no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 13 are found by resource id through this table. They include views that this
     * class never binds, such as the save button and preview host.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {

        sViewsWithIds.put(R.id.tv_Style, 7);
        sViewsWithIds.put(R.id.vp_Themes, 8);
        sViewsWithIds.put(R.id.tv_Font, 9);
        sViewsWithIds.put(R.id.vp_Fonts, 10);
        sViewsWithIds.put(R.id.tv_FontSize, 11);
        sViewsWithIds.put(R.id.preview_host, 12);
        sViewsWithIds.put(R.id.bt_Save, 13);

    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Truncates the slider's float toward zero, so 5.6 becomes 5, and passes it to setSizeIndex.
     * With no view model the value is dropped. Reading the viewModel field on each change means a
     * replaced view model is reached without reattaching the listener.
     */
    private InverseBindingListener sliderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            final float newValue = progressSlider.getValue();
            final RandomizeViewModel vm = viewModel;
            if (vm != null) {
                vm.setSizeIndex((int) newValue);
            }
        }
    };


    // listeners
    private app.ui.binding.StyleSettingsBinding.StyleClickListener mClickHandler;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Overwrites pending bits with 0x40. Every mask contains 0x40, and only this bit attaches the
     * slider listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * A single lazily created instance is reused. bind retargets it and yields null for a null
     * view model, which would clear the button's listener.
     */
    public static class StyleClickListener implements android.view.View.OnClickListener {
        private RandomizeViewModel mViewModel;

        @Override
        public void onClick(android.view.View view) {
            // Sends the clicked view to randomize on the view model set by the last bind.
            this.mViewModel.randomize(view);
        }

        public app.ui.binding.StyleSettingsBinding.StyleClickListener bind(RandomizeViewModel value) {
            this.mViewModel = value;
            if (value == null) {
                return null;
            }
            return this;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Slot 0 is the only observed slot.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RandomizeViewModel) variable, fieldId);
            default :
                return false;
        }
    }

    // fieldId is the generated BR id of the property that changed
    private boolean onChangeViewModel(RandomizeViewModel viewModel, int fieldId) {
        // Bits per property id: 0 gives 0x1, 12 gives 0x2 (backIcon), 19 gives 0x4 (forwardIcon),
        // 11 gives 0x8 (previousIcon), 18 gives 0x10 (nextIcon) and 14 gives 0x20 (slider). For
        // example, fieldId 12 sets 0x2, matching only the 0x43 blocks, so isAccentDefault is
        // reread and backIcon's visibility rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unknown ids change no bits and request no rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 7 is the view model variable's id.
        if (variableId == 7) {
            setViewModel((RandomizeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(RandomizeViewModel variable) {
        // Registration first, so slot 0 stops observing the previous view model before the field
        // changes.
        this.updateRegistration(0, variable);
        this.viewModel = variable;
        synchronized(this) {
            // Every read mask includes 0x1, so all values are reread. The 0x40-only listener block
            // does not run.
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies observers of variable 7, then schedules executeBindings.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The atomic copy and reset keep any bit set during the pass for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int viewModelFontDefaultInverseBooleanToVisibility = 0;
        app.ui.binding.StyleSettingsBinding.StyleClickListener viewModelRandomizeClickListener = null;
        boolean viewModelFontDefault = false;
        boolean viewModelAccentDefault = false;
        boolean viewModelFontLast = false;
        // Read once so the whole pass uses one object.
        RandomizeViewModel viewModel = this.viewModel;
        int viewModelAccentLastInverseBooleanToVisibility = 0;
        boolean viewModelAccentLast = false;
        int viewModelAccentDefaultInverseBooleanToVisibility = 0;
        int progress = 0;
        app.ui.binding.StyleSettingsBinding.StyleClickListener clickHandler = null;
        int viewModelFontLastInverseBooleanToVisibility = 0;
        // 0x7f spans all seven bits. No bit set means no reads and no writes.
        if ((dirtyFlags & 0x7f) != 0) {


            // The mask is 0x40|0x2|0x1: rebind on full invalidation, view model replaced, or the
            // accent-default flag changed.
            if ((dirtyFlags & 0x43) != 0) {
                if (viewModel != null) {
                    // read viewModel.accentDefault
                    viewModelAccentDefault = viewModel.isAccentDefault();
                }
                // read !viewModel.accentDefault
                boolean viewModelAccentDefaultInverse = !viewModelAccentDefault;
                // read VisibilityConverters.toVisibility(!viewModel.accentDefault, false)
                viewModelAccentDefaultInverseBooleanToVisibility = VisibilityConverters.toVisibility(viewModelAccentDefaultInverse, false);
            }
            // 0x45 drives forwardIcon from the inverted accent-last flag. With a null view model
            // the inverse is true.
            if ((dirtyFlags & 0x45) != 0) {
                if (viewModel != null) {
                    // read viewModel.accentLast
                    viewModelAccentLast = viewModel.isAccentLast();
                }
                // read !viewModel.accentLast
                boolean viewModelAccentLastInverse = !viewModelAccentLast;
                // read VisibilityConverters.toVisibility(!viewModel.accentLast, false)
                viewModelAccentLastInverseBooleanToVisibility = VisibilityConverters.toVisibility(viewModelAccentLastInverse, false);
            }
            // The listener is rebound on a new view model or full invalidation only. A null view
            // model leaves it null, clearing the button's listener.
            if ((dirtyFlags & 0x41) != 0) {


                if (viewModel != null) {
                    // read viewModel::randomize
                    clickHandler = (mClickHandler == null) ? (mClickHandler = new StyleClickListener()) : mClickHandler;
                    viewModelRandomizeClickListener = clickHandler.bind(viewModel);
                }
            }
            // 0x61 covers the size index, with progress 0 when there is no view model.
            if ((dirtyFlags & 0x61) != 0) {

                if (viewModel != null) {
                    // read viewModel.sizeIndex
                    progress = viewModel.getSizeIndex();
                }
            }
            // 0x49 is bit 0x8 with 0x40 and 0x1.
            if ((dirtyFlags & 0x49) != 0) {
                if (viewModel != null) {
                    // read viewModel.fontDefault
                    viewModelFontDefault = viewModel.isFontDefault();
                }
                // read !viewModel.fontDefault
                boolean viewModelFontDefaultInverse = !viewModelFontDefault;
                // read VisibilityConverters.toVisibility(!viewModel.fontDefault, false)
                viewModelFontDefaultInverseBooleanToVisibility = VisibilityConverters.toVisibility(viewModelFontDefaultInverse, false);
            }
            // 0x51 is bit 0x10 with 0x40 and 0x1.
            if ((dirtyFlags & 0x51) != 0) {
                if (viewModel != null) {
                    // read viewModel.fontLast
                    viewModelFontLast = viewModel.isFontLast();
                }
                // read !viewModel.fontLast
                boolean viewModelFontLastInverse = !viewModelFontLast;
                // read VisibilityConverters.toVisibility(!viewModel.fontLast, false)
                viewModelFontLastInverseBooleanToVisibility = VisibilityConverters.toVisibility(viewModelFontLastInverse, false);
            }
        }
        // previousIcon follows the inverted font-default flag, and nextIcon below follows the inverted
        // font-last flag. The pairing is by bit, not by view name.
        if ((dirtyFlags & 0x49) != 0) {

            this.previousIcon.setVisibility(viewModelFontDefaultInverseBooleanToVisibility);
        }
        if ((dirtyFlags & 0x51) != 0) {

            this.nextIcon.setVisibility(viewModelFontLastInverseBooleanToVisibility);
        }
        if ((dirtyFlags & 0x41) != 0) {

            this.randomizeButton.setOnClickListener(viewModelRandomizeClickListener);
        }
        if ((dirtyFlags & 0x43) != 0) {

            this.backIcon.setVisibility(viewModelAccentDefaultInverseBooleanToVisibility);
        }
        if ((dirtyFlags & 0x45) != 0) {

            this.forwardIcon.setVisibility(viewModelAccentLastInverseBooleanToVisibility);
        }
        // Property 14 also lands here. A size index set through sliderListener is written back to
        // the slider if the view model reports it.
        if ((dirtyFlags & 0x61) != 0) {

            BindingAdapters.setSliderValue(this.progressSlider, progress);
        }
        // Reached only through invalidateAll, which the constructor calls, so the listener is
        // attached once and survives setViewModel.
        if ((dirtyFlags & 0x40) != 0) {

            BindingAdapters.bindSliderListener(this.progressSlider, sliderListener);
        }
    }

    /**
     * Constructor.  This constructor calls mapBindings(component, root, 14, sIncludes, sViewsWithIds) to get the
     * views flagged as bindings.
     * @param component The DataBindingComponent used for this binding.
     * @param root The root view of the binding.
     */
    public StyleSettingsBinding(DataBindingComponent component, View root) {
        // A single tree walk fills the 14-slot array.
        this(component, root, ViewDataBinding.mapBindings(component, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Constructor.  This constructor is used once the views have been mapped
     * with ViewDataBinding.mapBindings(...)
     * @param rootObjects The mapped views of the layout
     */
    private StyleSettingsBinding(DataBindingComponent component, View root, Object[] rootObjects) {
        super(component, root, 1
                , (android.widget.ImageView) rootObjects[3]
                , (android.widget.ImageView) rootObjects[4]
                , (com.google.android.material.button.MaterialButton) rootObjects[6]
                , (com.google.android.material.button.MaterialButton) rootObjects[13]
                , (android.widget.ImageView) rootObjects[1]
                , (android.widget.ImageView) rootObjects[2]
                , (FragmentContainerView) rootObjects[12]
                , (com.google.android.material.slider.Slider) rootObjects[5]
                , (android.widget.TextView) rootObjects[9]
                , (android.widget.TextView) rootObjects[11]
                , (android.widget.TextView) rootObjects[7]
                , (androidx.viewpager2.widget.ViewPager2) rootObjects[10]
                , (androidx.viewpager2.widget.ViewPager2) rootObjects[8]

        );
        // Removes the binding tags from the views mapBindings found by tag. The views found by id
        // are untouched.
        this.previousIcon.setTag(null);
        this.nextIcon.setTag(null);
        this.randomizeButton.setTag(null);
        this.backIcon.setTag(null);
        this.forwardIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootObjects[0];
        this.rootLayout.setTag(null);
        this.progressSlider.setTag(null);
        // Links this binding to the root view.
        setRootTag(root);

        // Sets 0x40, so the first pass fills every view and attaches the slider listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit remains, the -1L start value included.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
