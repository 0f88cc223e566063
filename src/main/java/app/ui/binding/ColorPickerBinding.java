/*
 * Binds a color-picker row to a ThemeItemViewModel. The item's five drawables fill five image
 * swatches, its label fills a text view, and its pressed, hover, focus and disabled flags set the
 * visibility of swatches two to five. Observed property changes are turned into bits of
 * mDirtyFlags by onChangeViewModel. executeBindings then consumes those bits, reading and writing
 * only the affected values. All flag access inside these methods is synchronized on the binding,
 * and each entry point ends by scheduling a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.lib.viewmodels.ThemeItemViewModel;
import ru.almeto.components.lib.binding.VisibilityConverters;
import ru.almeto.modern.calculator.noads.R;
import databinding.ImageViewAdapters;
import databinding.TextViewAdapters;

public class ColorPickerBinding extends ColorPickerBindingBase {

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout bindingRoot;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * No included layouts are declared.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views to be found by resource id rather than by binding tag, with the slot each
     * one takes in the mapBindings result.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {

       // cl_Colors takes slot 7 of the 8. Slots 0 to 6 are the root and the tagged views.
       sViewsWithIds.put(R.id.cl_Colors, 7);

    }
    /**
     * Constructor.  This constructor calls mapBindings(component, root, 8, sIncludes, sViewsWithIds) to get the
     * views flagged as bindings.
     * @param component The DataBindingComponent used for this binding.
     * @param root The root view of the binding.
     */
    public ColorPickerBinding(DataBindingComponent component, View root) {
        // Maps the tree once into an 8-element array and passes it to the private constructor.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Constructor.  This constructor is used once the views have been mapped
     * with ViewDataBinding.mapBindings(...)
     * @param rootObjects The mapped views of the layout
     */
    private ColorPickerBinding(DataBindingComponent component, View view, Object[] rootObjects) {
        // Slot 7, the inner container, fills colorsLayout. The binding root, slot 0, is kept
        // separately below.
        super(component, view, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) rootObjects[7]
                , (android.widget.ImageView) rootObjects[1]
                , (android.widget.ImageView) rootObjects[2]
                , (android.widget.ImageView) rootObjects[3]
                , (android.widget.ImageView) rootObjects[4]
                , (android.widget.ImageView) rootObjects[5]
                , (android.widget.TextView) rootObjects[6]

        );
        // Removes the tags mapBindings used to find slots 0 to 6. colorsLayout came from the id
        // table and needs no clearing.
        this.colorSwatch1.setTag(null);
        this.colorSwatch2.setTag(null);
        this.colorSwatch3.setTag(null);
        this.colorSwatch4.setTag(null);
        this.colorSwatch5.setTag(null);
        this.bindingRoot = (androidx.constraintlayout.widget.ConstraintLayout) rootObjects[0];
        this.bindingRoot.setTag(null);
        this.colorName.setTag(null);
        // Attaches this binding to the root view so the view can later yield it.
        setRootTag(view);
        // Overwrites the -1L start value with 0x20 and schedules the initial pass that fills every
        // bound view.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, the slot filled by setViewModel. Other slots report that no
        // rebind is needed.
        switch (localFieldId) {
        case  0:
            return onChangeViewModel((ThemeItemViewModel) object, fieldId);
        default:
            return false;
        }
    }
    // fieldId is the generated BR id of the property that changed
    private boolean onChangeViewModel(ThemeItemViewModel viewModel, int fieldId) {
        // Property id to bit: 0 gives 0x1, 3 gives 0x2, 4 gives 0x4, 5 gives 0x8 and 6 gives 0x10.
        // A true result asks the base class for a rebind. For example, fieldId 6 sets 0x10, so
        // only the 0x31 blocks run: hasDisabledState is reread and colorSwatch5's visibility
        // updated.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unrecognised ids change no bits and request nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.graphics.drawable.Drawable viewModelHoverDrawableDrawable = null;
        boolean viewModelBoolHover = false;
        android.graphics.drawable.Drawable viewModelPressedDrawableDrawable = null;
        String viewModelLabel = null;
        android.graphics.drawable.Drawable viewModelDisabledDrawableDrawable = null;
        android.graphics.drawable.Drawable viewModelBackgroundDrawable = null;
        android.graphics.drawable.Drawable viewModelFocusedDrawableDrawable = null;
        // Copy and reset happen atomically. Bits set by a change that arrives mid-pass survive for
        // the following pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelBoolPressed = false;
        int viewModelBoolHoverViewVISIBLEViewGONE = 0;
        boolean viewModelBoolFocused = false;
        int viewModelBoolFocusedViewVISIBLEViewGONE = 0;
        // Read once so the whole pass works from one view model even if it is replaced meanwhile.
        ThemeItemViewModel viewModel = mViewModel;
        int viewModelBoolDisabledViewVISIBLEViewGONE = 0;
        boolean viewModelBoolDisabled = false;
        int viewModelBoolPressedViewVISIBLEViewGONE = 0;
        // 0x3f spans all six bits, and each inner mask is a subset of it.
        if ((dirtyFlags & 0x3f) != 0) {


            // Hover visibility depends on bits 0x20, 0x4 and 0x1. A null view model leaves the
            // flag false before conversion.
            if ((dirtyFlags & 0x25) != 0) {
                if (viewModel != null) {
                    // read viewModel.boolHover
                    viewModelBoolHover = viewModel.hasHoverState();
                }
                // read VisibilityConverters.toGoneVisibility(viewModel.boolHover)
                viewModelBoolHoverViewVISIBLEViewGONE = VisibilityConverters.toGoneVisibility(viewModelBoolHover);
            }
            // The drawables and label react only to full invalidation or property 0. Ids 3 to 6
            // cannot refresh them. With no view model they stay null.
            if ((dirtyFlags & 0x21) != 0) {


                if (viewModel != null) {
                    // read viewModel.getDisabledDrawable(context)
                    viewModelDisabledDrawableDrawable = viewModel.getDisabledDrawable(getRoot().getContext());
                    // read viewModel.getLabel(context)
                    viewModelLabel = viewModel.getLabel(getRoot().getContext());
                    // read viewModel.getFocusDrawable(context)
                    viewModelFocusedDrawableDrawable = viewModel.getFocusDrawable(getRoot().getContext());
                    // read viewModel.getHoverDrawable(context)
                    viewModelHoverDrawableDrawable = viewModel.getHoverDrawable(getRoot().getContext());
                    // read viewModel.getPressedDrawable(context)
                    viewModelPressedDrawableDrawable = viewModel.getPressedDrawable(getRoot().getContext());
                    // read viewModel.getBackgroundDrawable(context)
                    viewModelBackgroundDrawable = viewModel.getBackgroundDrawable(getRoot().getContext());
                }
            }
            // Disabled visibility depends on bit 0x10 plus 0x20 and 0x1.
            if ((dirtyFlags & 0x31) != 0) {
                if (viewModel != null) {
                    // read viewModel.boolDisabled
                    viewModelBoolDisabled = viewModel.hasDisabledState();
                }
                // read VisibilityConverters.toGoneVisibility(viewModel.boolDisabled)
                viewModelBoolDisabledViewVISIBLEViewGONE = VisibilityConverters.toGoneVisibility(viewModelBoolDisabled);
            }
            // Focus visibility depends on bit 0x8 plus 0x20 and 0x1.
            if ((dirtyFlags & 0x29) != 0) {
                if (viewModel != null) {
                    // read viewModel.boolFocused
                    viewModelBoolFocused = viewModel.hasFocusState();
                }
                // read VisibilityConverters.toGoneVisibility(viewModel.boolFocused)
                viewModelBoolFocusedViewVISIBLEViewGONE = VisibilityConverters.toGoneVisibility(viewModelBoolFocused);
            }
            // Pressed visibility depends on bit 0x2 plus 0x20 and 0x1.
            if ((dirtyFlags & 0x23) != 0) {
                if (viewModel != null) {
                    // read viewModel.boolPressed
                    viewModelBoolPressed = viewModel.hasPressedState();
                }
                // read VisibilityConverters.toGoneVisibility(viewModel.boolPressed)
                viewModelBoolPressedViewVISIBLEViewGONE = VisibilityConverters.toGoneVisibility(viewModelBoolPressed);
            }
        }
        // Write masks repeat the read masks, so every written value was freshly read in this pass.
        // A null view model writes null drawables and a null label.
        if ((dirtyFlags & 0x21) != 0) {

            ImageViewAdapters.setImageDrawable(this.colorSwatch1, viewModelBackgroundDrawable);
            ImageViewAdapters.setImageDrawable(this.colorSwatch2, viewModelPressedDrawableDrawable);
            ImageViewAdapters.setImageDrawable(this.colorSwatch3, viewModelHoverDrawableDrawable);
            ImageViewAdapters.setImageDrawable(this.colorSwatch4, viewModelFocusedDrawableDrawable);
            ImageViewAdapters.setImageDrawable(this.colorSwatch5, viewModelDisabledDrawableDrawable);
            TextViewAdapters.setTextIfChanged(this.colorName, viewModelLabel);
        }
        // colorSwatch1 and colorName have no visibility binding, so only swatches two to five are
        // toggled.
        if ((dirtyFlags & 0x23) != 0) {

            this.colorSwatch2.setVisibility(viewModelBoolPressedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x25) != 0) {

            this.colorSwatch3.setVisibility(viewModelBoolHoverViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x29) != 0) {

            this.colorSwatch4.setVisibility(viewModelBoolFocusedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31) != 0) {

            this.colorSwatch5.setVisibility(viewModelBoolDisabledViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 26 identifies the view model variable. Any other id is reported as not handled.
        if (variableId == 26) {
            setViewModel((ThemeItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ThemeItemViewModel viewModel) {
        // Registration comes first so slot 0 stops observing the previous view model and starts
        // observing this one, or observes nothing for null.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 is part of every read mask, so this bit alone triggers a complete reread.
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding of the variable change, then schedules the rebind.
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public  boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any bit is set, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public  void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs. 0x20 is in every mask, so the next pass redoes all reads
            // and writes anyway.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

}
