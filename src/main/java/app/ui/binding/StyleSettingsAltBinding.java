/*
 * Binds a style settings screen to a RandomizeViewModel. Four icons are shown or hidden from the
 * inverse of the view model's accent and font boundary flags. The randomize button's clicks go to
 * the view model, and the slider both shows and writes back the size index. onChangeViewModel
 * turns property changes into bits of mDirtyFlags, and executeBindings snapshots the bits, rereads
 * only what they cover and writes it to the views. The slider's write path is a separate listener,
 * attached only on a full invalidation.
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

public class StyleSettingsAltBinding extends StyleSettingsBindingBase  {

    /**
     * No included layouts are declared.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id go in slots 7 to 13. They include the save button and preview
     * host, which have no bindings here.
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
     * Converts the slider's float to an int by truncating toward zero, so 3.9 gives size index 3.
     * Without a view model the change is dropped. Because it reads the viewModel field at event
     * time, it follows a replaced view model without being reattached.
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
    private app.ui.binding.StyleSettingsAltBinding.StyleAltClickListener mClickHandler;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Assigns 0x40, discarding other bits. Every mask includes 0x40, so the next pass redoes all
     * reads and writes, and the slider listener is attached.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * One instance is created lazily and reused across rebinds. bind swaps the view model it
     * forwards to and returns null for null, so setOnClickListener would then clear the listener.
     */
    public static class StyleAltClickListener implements android.view.View.OnClickListener {
        private RandomizeViewModel mViewModel;

        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to randomize on whichever view model was bound last.
            this.mViewModel.randomize(view);
        }

        public app.ui.binding.StyleSettingsAltBinding.StyleAltClickListener bind(RandomizeViewModel value) {
            this.mViewModel = value;
            if (value == null) {
                return null;
            }
            return this;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Only slot 0, filled by setViewModel, is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RandomizeViewModel) variable, fieldId);
            default :
                return false;
        }
    }

    // fieldId is the generated BR id of the property that changed
    private boolean onChangeViewModel(RandomizeViewModel viewModel, int fieldId) {
        // Property id to bit: 0 gives 0x1, 12 gives 0x2 (backIcon), 19 gives 0x4 (forwardIcon), 11
        // gives 0x8 (previousIcon), 18 gives 0x10 (nextIcon) and 14 gives 0x20 (slider). For
        // example, fieldId 18 sets 0x10, so only the 0x51 blocks run, and isFontLast is reread and
        // nextIcon updated.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 7 is the view model variable's id. Others are reported as not handled.
        if (variableId == 7) {
            setViewModel((RandomizeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(RandomizeViewModel variable) {
        // Registering first moves slot 0's observation from the old view model to this one.
        this.updateRegistration(0, variable);
        this.viewModel = variable;
        synchronized(this) {
            // 0x1 is in every read mask, so this bit causes a full reread, though not a
            // reattachment of the slider listener.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and reset are atomic, so bits set during the pass are kept for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int viewModelFontDefaultInverseBooleanToVisibility = 0;
        app.ui.binding.StyleSettingsAltBinding.StyleAltClickListener viewModelRandomizeClickListener = null;
        boolean viewModelFontDefault = false;
        boolean viewModelAccentDefault = false;
        boolean viewModelFontLast = false;
        // A local copy so all reads in this pass use one object.
        RandomizeViewModel viewModel = this.viewModel;
        int viewModelAccentLastInverseBooleanToVisibility = 0;
        boolean viewModelAccentLast = false;
        int viewModelAccentDefaultInverseBooleanToVisibility = 0;
        int progress = 0;
        app.ui.binding.StyleSettingsAltBinding.StyleAltClickListener clickHandler = null;
        int viewModelFontLastInverseBooleanToVisibility = 0;
        // 0x7f covers all seven bits, and every inner mask lies within it.
        if ((dirtyFlags & 0x7f) != 0) {


            // The mask is 0x40|0x2|0x1: full invalidation, new view model, or the accent-default flag
            // changed.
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
            // 0x45 is 0x40|0x4|0x1, which drives forwardIcon. A null view model leaves the flag
            // false, so its inverse is true.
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
            // The click listener is rebuilt only on a new view model or full invalidation. With a
            // null view model it stays null, so the button's listener is cleared.
            if ((dirtyFlags & 0x41) != 0) {


                if (viewModel != null) {
                    // read viewModel::randomize
                    clickHandler = (mClickHandler == null) ? (mClickHandler = new StyleAltClickListener()) : mClickHandler;
                    viewModelRandomizeClickListener = clickHandler.bind(viewModel);
                }
            }
            // 0x61 covers the size index. With no view model, progress stays 0.
            if ((dirtyFlags & 0x61) != 0) {

                if (viewModel != null) {
                    // read viewModel.sizeIndex
                    progress = viewModel.getSizeIndex();
                }
            }
            // 0x49 pairs the font-default flag with bit 0x8.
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
            // 0x51 pairs the font-last flag with bit 0x10.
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
        // previousIcon uses the inverted font-default flag, and nextIcon the inverted font-last flag.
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
        // Also runs on bit 0x20. If the view model reports fieldId 14 after sliderListener sets
        // the index, the value is written back to the slider.
        if ((dirtyFlags & 0x61) != 0) {

            BindingAdapters.setSliderValue(this.progressSlider, progress);
        }
        // Only full invalidation attaches the listener, which the constructor's invalidateAll
        // guarantees. setViewModel sets only 0x1 and leaves it in place.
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
    public StyleSettingsAltBinding(DataBindingComponent component, View root) {
        // Maps the tree once into a 14-slot array.
        this(component, root, ViewDataBinding.mapBindings(component, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Constructor.  This constructor is used once the views have been mapped
     * with ViewDataBinding.mapBindings(...)
     * @param rootObjects The mapped views of the layout
     */
    private StyleSettingsAltBinding(DataBindingComponent component, View root, Object[] rootObjects) {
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
        // Clears the tags by which mapBindings found the tagged views. Views found through
        // sViewsWithIds are left alone.
        this.previousIcon.setTag(null);
        this.nextIcon.setTag(null);
        this.randomizeButton.setTag(null);
        this.backIcon.setTag(null);
        this.forwardIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootObjects[0];
        this.rootLayout.setTag(null);
        this.progressSlider.setTag(null);
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);

        // Replaces the -1L start value with 0x40, so the first pass reads everything and attaches
        // the slider listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any bit is set, the -1L start value included.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
