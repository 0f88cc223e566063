/*
 * Binds a CalculatorViewModel to the calculator layout: it maps the inflated views into fixed
 * slots, subscribes to the model, and on each pass pushes only the values whose properties
 * changed. Property-change callbacks reach onViewModelFieldChanged, which ORs one bit per property
 * into dirtyFlags, while setViewModel and invalidateAll set broader bits. executeBindings
 * snapshots and clears those flags, calls only the getters whose masks match, and applies
 * visibilities, texts and click listeners. The animating adapters receive the value from the
 * previous pass, kept in the mOld fields, so those fields are updated only after every adapter has
 * run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.almeto.components.lib.binding.VisibilityConverters;
import ru.almeto.modern.calculator.lib.TabloTextView;
import ru.almeto.modern.calculator.lib.viewmodels.BindingAdapters;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;
import ru.almeto.modern.calculator.noads.R;

import databinding.TextViewAdapters;

/**
 * dirtyFlags is only read or written inside synchronized(this) blocks, so flag updates and the
 * snapshot taken in executeBindings never interleave.
 */
public class CalculatorBindingImpl extends CalculatorBinding {

    /**
     * With no included layouts, mapBindings resolves every view from this layout's own hierarchy.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sends views found by id to slots 38 to 50 of the array that mapBindings fills; slots 0 to 37
     * hold the views found by binding tag, whose tags the constructor later clears.
     */
    private static final SparseIntArray idToIndexMap = new SparseIntArray();

    static {
        idToIndexMap.put(R.id.cl_Tablo, 38);
        idToIndexMap.put(R.id.ll_Memory, 39);
        idToIndexMap.put(R.id.bt_Settings, 40);
        idToIndexMap.put(R.id.iv_Settings, 41);
        idToIndexMap.put(R.id.v_Memory_Separator, 42);
        idToIndexMap.put(R.id.ll_LastCalculation, 43);
        idToIndexMap.put(R.id.fl_History, 44);
        idToIndexMap.put(R.id.bt_History, 45);
        idToIndexMap.put(R.id.iv_History, 46);
        idToIndexMap.put(R.id.bt_Close, 47);
        idToIndexMap.put(R.id.iv_Close, 48);
        idToIndexMap.put(R.id.v_last_calculation_separator, 49);
        idToIndexMap.put(R.id.ll_History, 50);
    }

    // Values from the previous binding pass, handed to the animating adapters
    private String mOldLastCalculationTitle;
    /**
     * Shared by memoryText and memoryValueText, which always animate from the same previous value.
     */
    private boolean mOldMemoryVisibility;
    private String mOldLastCalculationValue;
    private String mOldTabloHint;
    /**
     * Created on the first pass that needs it and reused afterwards, so every wired button holds
     * this one listener instance.
     */
    private ClickHandler clickHandler;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x200 before any
     * pass runs.
     */
    private long dirtyFlags = -1;

    public CalculatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 51 is the size of the slot array, which holds slots 0 to 50, the highest being 50 for
        // ll_History.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, idToIndexMap));
    }

    private CalculatorBindingImpl(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // Casts each slot to the field's type and passes null for the fourteen fields with no
        // mapped view; for example slot 32 becomes keypadButton1, slot 34 keypadButton2 and slot 0
        // calculatorLayout.
        super(bindingComponent, root, 1, (Button) bindings[32], (Button) bindings[34],
                (Button) bindings[28], (Button) bindings[29],
                (Button) bindings[30], (Button) bindings[24],
                (Button) bindings[25], (Button) bindings[26],
                (Button) bindings[20], (Button) bindings[21],
                (Button) bindings[22], (Button) bindings[15],
                (Button) bindings[11], (Button) bindings[17],
                null, null, (FrameLayout) bindings[47],
                null, (Button) bindings[19], (Button) bindings[35],
                null, null, null,
                (FrameLayout) bindings[45], null, null,
                null, (Button) bindings[10], (Button) bindings[9],
                (Button) bindings[8], (Button) bindings[12],
                (Button) bindings[27], (Button) bindings[23],
                (Button) bindings[16], (Button) bindings[18],
                null, (Button) bindings[31], (Button) bindings[33],
                (Button) bindings[13], (Button) bindings[14],
                (FrameLayout) bindings[40], null, null,
                (View) bindings[38], (FrameLayout) bindings[44],
                (ImageView) bindings[48], (ImageView) bindings[46],
                (ImageView) bindings[41], (ConstraintLayout) bindings[0],
                (CardView) bindings[50], (ConstraintLayout) bindings[43],
                (ConstraintLayout) bindings[39], (ListView) bindings[36],
                (ProgressBar) bindings[7], (ProgressBar) bindings[6],
                null, (TextView) bindings[3],
                (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[37], (TextView) bindings[5],
                (TabloTextView) bindings[4], (View) bindings[49],
                null, (View) bindings[42]);
        // Clears the binding tag that mapBindings used to find each view in slots 0 to 37; the
        // null fields are skipped, and the 28 buttons here are the same 28 that get click
        // listeners in executeBindings.
        this.keypadButton1.setTag(null);
        this.keypadButton2.setTag(null);
        this.keypadButton3.setTag(null);
        this.keypadButton4.setTag(null);
        this.keypadButton5.setTag(null);
        this.keypadButton6.setTag(null);
        this.keypadButton7.setTag(null);
        this.keypadButton8.setTag(null);
        this.keypadButton9.setTag(null);
        this.keypadButton10.setTag(null);
        this.keypadButton11.setTag(null);
        this.keypadButton12.setTag(null);
        this.keypadButton13.setTag(null);
        this.keypadButton14.setTag(null);
        this.keypadButton18.setTag(null);
        this.keypadButton19.setTag(null);
        this.keypadButtonC0.setTag(null);
        this.keypadButtonD0.setTag(null);
        this.keypadButtonE0.setTag(null);
        this.keypadButtonF0.setTag(null);
        this.keypadButtonG0.setTag(null);
        this.keypadButtonH0.setTag(null);
        this.keypadButtonI0.setTag(null);
        this.keypadButtonJ0.setTag(null);
        this.keypadButtonL0.setTag(null);
        this.keypadButtonM0.setTag(null);
        this.keypadButtonN0.setTag(null);
        this.keypadButtonO0.setTag(null);
        this.calculatorLayout.setTag(null);
        this.historyList.setTag(null);
        this.historyProgressBar.setTag(null);
        this.memoryProgressBar.setTag(null);
        this.lastCalculationText.setTag(null);
        this.memoryText.setTag(null);
        this.memoryValueText.setTag(null);
        this.historyTitleText.setTag(null);
        this.historyValueText.setTag(null);
        this.tabloText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);

        // Schedules the first full pass; without it no view would receive a value until some
        // property changed.
        invalidateAll();
    }

    /**
     * Assigns 0x200 rather than ORing it in: that bit is part of every mask in executeBindings, so
     * the next pass recomputes everything and any single-property bits would be redundant anyway.
     */
    @Override

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x200;
        }

        requestRebind();
    }

    /**
     * Local field 0, registered by setViewModel, is the only registration, so any other local
     * field id is ignored; the return value tells the base class whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChanged((CalculatorViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each property id to one dirty bit, and executeBindings reruns only the bindings whose
     * mask contains that bit. Id 0 sets 0x1, the same bit a new model sets, so everything reruns.
     * For example, id 20 sets 0x4, which only the 0x205 mask contains, so getMemoryValue is the
     * only getter called and memoryValueText the only view updated.
     */
    private boolean onViewModelFieldChanged(CalculatorViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
                return true;
            }
        } else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 2;
                return true;
            }
        } else if (fieldId == 20) {
            synchronized (this) {
                dirtyFlags |= 4;
                return true;
            }
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 8;
                return true;
            }
        } else if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x10;
                return true;
            }
        } else if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x20;
                return true;
            }
        } else if (fieldId == 8) {
            synchronized (this) {
                dirtyFlags |= 0x40;
                return true;
            }
        } else if (fieldId == 9) {
            synchronized (this) {
                dirtyFlags |= 0x80;
                return true;
            }
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x100;
                return true;
            }
        }
        // An unknown id leaves dirtyFlags unchanged and reports that no rebind is needed.
        return false;
    }

    /**
     * Variable id 10, the same id that setViewModel passes to notifyPropertyChanged, is the only
     * one accepted; a value of any other type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 10) {
            setViewModel((CalculatorViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Registering under local field 0 replaces the previous registration, so callbacks from an
     * earlier model stop reaching onFieldChange. Bit 0x1 is in every mask, so the scheduled pass
     * rereads every property from the new model.
     */
    @Override
    public void setViewModel(CalculatorViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Copies and clears dirtyFlags under the lock, so a change that arrives during the pass sets
     * fresh bits for the next pass instead of being erased. Each group below calls its getter only
     * when its mask matches and the model is non-null, and otherwise falls back to null, false or
     * 0.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalculatorViewModel viewModel = this.viewModel;
        String viewModelTabloHint = null;
        int historyListVisibility = 0;
        int memoryProgressBarVisibility;
        int tabloTextVisibility;
        boolean viewModelMemoryVisible;
        int historyTitleVisibility;
        String viewModelLastCalculationTitle;
        int historyProgressBarVisibility;
        String viewModelLastCalculationValue;
        ClickHandler onClickListener;
        int historyValueVisibility;
        String viewModelMemoryValue;

        // bit 0x1 is the view model itself, 0x200 a full rebind; the other bits are single properties
        if ((dirtyFlags & 0x3ff) != 0) {
            // The listener is rebuilt only for a new model or a full rebind (0x201), because no
            // single-property bit falls in that mask; with a null model the listener is null,
            // which clears the buttons' click listeners below.
            if ((dirtyFlags & 0x201) != 0 && viewModel != null) {
                ClickHandler handler = clickHandler;
                if (handler == null) {
                    handler = new ClickHandler();
                    clickHandler = handler;
                }
                // withViewModel retargets the shared handler and returns it, so buttons that
                // already hold it forward clicks to the new model even before their listeners are
                // set again.
                onClickListener = handler.withViewModel(viewModel);
            } else {
                onClickListener = null;
            }
            if ((dirtyFlags & 0x281) != 0 && viewModel != null) {
                viewModelLastCalculationValue = viewModel.getLastCalculationValue();
            } else {
                viewModelLastCalculationValue = null;
            }
            // One loading flag drives two views in opposite senses: memoryProgressBar gets the
            // flag and tabloText its negation, through different converters.
            if ((dirtyFlags & 0x221) != 0) {
                boolean viewModelMemoryLoading;
                if (viewModel != null) {
                    viewModelMemoryLoading = viewModel.isMemoryLoading();
                } else {
                    viewModelMemoryLoading = false;
                }
                boolean notMemoryLoading = !viewModelMemoryLoading;
                memoryProgressBarVisibility = VisibilityConverters.toGoneVisibility(viewModelMemoryLoading);
                tabloTextVisibility = VisibilityConverters.toVisibility(notMemoryLoading, false);
            } else {
                memoryProgressBarVisibility = 0;
                tabloTextVisibility = 0;
            }
            // With a null model this stays false, and memoryText and memoryValueText animate
            // toward that value.
            if ((dirtyFlags & 0x203) != 0 && viewModel != null) {
                viewModelMemoryVisible = viewModel.isMemoryVisible();
            } else {
                viewModelMemoryVisible = false;
            }
            if ((dirtyFlags & 0x205) != 0 && viewModel != null) {
                viewModelMemoryValue = viewModel.getMemoryValue();
            } else {
                viewModelMemoryValue = null;
            }
            // The history list takes the flag and the history title its negation; with a null
            // model both are computed from false.
            if ((dirtyFlags & 0x301) != 0) {
                boolean viewModelHistoryListVisible;
                if (viewModel != null) {
                    viewModelHistoryListVisible = viewModel.isHistoryListVisible();
                } else {
                    viewModelHistoryListVisible = false;
                }
                boolean notHistoryListVisible = !viewModelHistoryListVisible;
                historyListVisibility = VisibilityConverters.toVisibility(viewModelHistoryListVisible, true);
                historyTitleVisibility = VisibilityConverters.toVisibility(notHistoryListVisible, true);
            } else {
                historyListVisibility = 0;
                historyTitleVisibility = 0;
            }
            if ((dirtyFlags & 0x209) != 0 && viewModel != null) {
                viewModelLastCalculationTitle = viewModel.getLastCalculationTitle();
            } else {
                viewModelLastCalculationTitle = null;
            }
            // When the model is null or no bit of 0x211 is set, viewModelTabloHint keeps the null
            // it was declared with.
            if ((dirtyFlags & 0x211) != 0 && viewModel != null) {
                viewModelTabloHint = viewModel.getTabloHint();
            }
            // As with memory loading, historyProgressBar takes the flag and historyValueText its
            // negation.
            if ((dirtyFlags & 0x241) != 0) {
                boolean viewModelHistoryLoading;
                if (viewModel != null) {
                    viewModelHistoryLoading = viewModel.isHistoryLoading();
                } else {
                    viewModelHistoryLoading = false;
                }
                boolean notHistoryLoading = !viewModelHistoryLoading;
                historyProgressBarVisibility = VisibilityConverters.toGoneVisibility(viewModelHistoryLoading);
                historyValueVisibility = VisibilityConverters.toVisibility(notHistoryLoading, false);
            } else {
                historyProgressBarVisibility = 0;
                historyValueVisibility = 0;
            }
        } else {
            // Nothing within 0x3ff is dirty, and every mask below lies inside 0x3ff, so no update
            // block runs; these defaults only satisfy Java's definite-assignment rule.
            onClickListener = null;
            viewModelMemoryValue = null;
            viewModelLastCalculationTitle = null;
            viewModelLastCalculationValue = null;
            viewModelTabloHint = null;
            historyProgressBarVisibility = 0;
            historyValueVisibility = 0;
            memoryProgressBarVisibility = 0;
            historyTitleVisibility = 0;
            tabloTextVisibility = 0;
            viewModelMemoryVisible = false;
        }

        // Only the 28 buttons that have views are wired, and all of them share one listener that
        // hands the clicked view to the model.
        if ((dirtyFlags & 0x201) != 0) {
            this.keypadButton1.setOnClickListener(onClickListener);
            this.keypadButton2.setOnClickListener(onClickListener);
            this.keypadButton3.setOnClickListener(onClickListener);
            this.keypadButton4.setOnClickListener(onClickListener);
            this.keypadButton5.setOnClickListener(onClickListener);
            this.keypadButton6.setOnClickListener(onClickListener);
            this.keypadButton7.setOnClickListener(onClickListener);
            this.keypadButton8.setOnClickListener(onClickListener);
            this.keypadButton9.setOnClickListener(onClickListener);
            this.keypadButton10.setOnClickListener(onClickListener);
            this.keypadButton11.setOnClickListener(onClickListener);
            this.keypadButton12.setOnClickListener(onClickListener);
            this.keypadButton13.setOnClickListener(onClickListener);
            this.keypadButton14.setOnClickListener(onClickListener);
            this.keypadButton18.setOnClickListener(onClickListener);
            this.keypadButton19.setOnClickListener(onClickListener);
            this.keypadButtonC0.setOnClickListener(onClickListener);
            this.keypadButtonD0.setOnClickListener(onClickListener);
            this.keypadButtonE0.setOnClickListener(onClickListener);
            this.keypadButtonF0.setOnClickListener(onClickListener);
            this.keypadButtonG0.setOnClickListener(onClickListener);
            this.keypadButtonH0.setOnClickListener(onClickListener);
            this.keypadButtonI0.setOnClickListener(onClickListener);
            this.keypadButtonJ0.setOnClickListener(onClickListener);
            this.keypadButtonL0.setOnClickListener(onClickListener);
            this.keypadButtonM0.setOnClickListener(onClickListener);
            this.keypadButtonN0.setOnClickListener(onClickListener);
            this.keypadButtonO0.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x301) != 0) {
            this.historyList.setVisibility(historyListVisibility);
            this.historyTitleText.setVisibility(historyTitleVisibility);
        }
        if ((dirtyFlags & 0x241) != 0) {
            this.historyProgressBar.setVisibility(historyProgressBarVisibility);
            this.historyValueText.setVisibility(historyValueVisibility);
        }
        if ((dirtyFlags & 0x221) != 0) {
            this.memoryProgressBar.setVisibility(memoryProgressBarVisibility);
            this.tabloText.setVisibility(tabloTextVisibility);
        }
        // Each animating adapter gets the previous pass's value and the new one; on the first pass
        // the previous value is the field's initial null or false.
        if ((dirtyFlags & 0x209) != 0) {
            BindingAdapters.setTextSlideIn(this.lastCalculationText, this.mOldLastCalculationTitle, viewModelLastCalculationTitle);
        }
        if ((dirtyFlags & 0x203) != 0) {
            BindingAdapters.setVisibilityAnimated(this.memoryText, this.mOldMemoryVisibility, viewModelMemoryVisible);
            BindingAdapters.setVisibilityAnimated(this.memoryValueText, this.mOldMemoryVisibility, viewModelMemoryVisible);
        }
        // Kept apart from the 0x203 block, so a change to the memory value alone does not call the
        // visibility animation.
        if ((dirtyFlags & 0x205) != 0) {
            TextViewAdapters.setTextIfChanged(this.memoryValueText, viewModelMemoryValue);
        }
        if ((dirtyFlags & 0x281) != 0) {
            // historyValueText shows the last calculation value through the slide-out adapter,
            // while lastCalculationText above shows the title through the slide-in adapter.
            BindingAdapters.setTextSlideOut(this.historyValueText, this.mOldLastCalculationValue, viewModelLastCalculationValue);
        }
        if ((dirtyFlags & 0x211) != 0) {
            BindingAdapters.animateTabloText(this.tabloText, this.mOldTabloHint, viewModelTabloHint);
        }
        // Each old value is saved only for a group that was dirty, so an unchanged property
        // carries its last value forward as the next pass's previous value.
        if ((dirtyFlags & 0x209) != 0) {
            this.mOldLastCalculationTitle = viewModelLastCalculationTitle;
        }
        if ((dirtyFlags & 0x203) != 0) {
            this.mOldMemoryVisibility = viewModelMemoryVisible;
        }
        if ((dirtyFlags & 0x281) != 0) {
            this.mOldLastCalculationValue = viewModelLastCalculationValue;
        }
        if ((dirtyFlags & 0x211) != 0) {
            this.mOldTabloHint = viewModelTabloHint;
        }
    }

    /**
     * True while any bit is set, including the 0x200 left by invalidateAll until the next pass
     * clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * onClick forwards to whichever model was last passed to withViewModel; executeBindings
     * installs the handler on buttons only after giving it a non-null model.
     */
    public static class ClickHandler implements View.OnClickListener {
        private CalculatorViewModel viewModel;

        /**
         * Returns null for a null model, so the result can go straight to setOnClickListener and
         * clear the listener.
         */
        public ClickHandler withViewModel(CalculatorViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        /**
         * The clicked view is passed through unchanged, so the model has to tell the buttons apart
         * from that view.
         */
        @Override
        public void onClick(View view) {
            this.viewModel.onButtonClick(view);
        }
    }
}
