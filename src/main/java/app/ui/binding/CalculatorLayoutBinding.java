/*
 * Connects a CalculatorViewModel to the calculator screen. It wires 39 keypad buttons to one
 * shared click listener, switches the memory, display and history views between their loading and
 * content states, and passes text values to animated adapters. The model is observed as local
 * field 0: onViewModelChanged turns each recognised property id into one of nine bits in
 * dirtyFlags, setViewModel sets 0x1 and invalidateAll sets 0x200. executeBindings consumes these
 * bits, refreshing each view group whose mask overlaps them. Every mask contains 0x201, so a new
 * model or a full invalidation refreshes all groups.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.TextViewAdapters;
import ru.almeto.components.lib.binding.VisibilityConverters;
import ru.almeto.modern.calculator.lib.TabloTextView;
import ru.almeto.modern.calculator.lib.viewmodels.BindingAdapters;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;
import ru.almeto.modern.calculator.noads.R;

public class CalculatorLayoutBinding extends CalculatorBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_Tablo, 49);
        sViewsWithIds.put(R.id.ll_Memory, 50);
        sViewsWithIds.put(R.id.bt_Settings, 51);
        sViewsWithIds.put(R.id.iv_Settings, 52);
        sViewsWithIds.put(R.id.bt_History_Container, 53);
        sViewsWithIds.put(R.id.bt_History, 54);
        sViewsWithIds.put(R.id.iv_History, 55);
        sViewsWithIds.put(R.id.bt_Close, 56);
        sViewsWithIds.put(R.id.iv_Close, 57);
        sViewsWithIds.put(R.id.v_Line, 58);
        sViewsWithIds.put(R.id.tl_Buttons, 59);
        sViewsWithIds.put(R.id.ll_History, 60);
    }

    // previous values handed to the animated binding adapters
    private String cachedOperationResult;
    /**
     * Shared by both memory views; it is written only after both have been animated, at the end of
     * executeBindings.
     */
    private boolean cachedMemoryVisible;
    private String cachedOperation;
    private String cachedLastCalculation;
    /**
     * Created on the first bind that has a non-null model, then reused: later binds only change
     * the model it points to.
     */
    private CalculatorLayoutBinding.ClickListener clickListener;
    /**
     * Starts as all ones, so any binding run before invalidateAll still refreshes every view.
     */
    private long dirtyFlags = -1L;

    public CalculatorLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 61 slots cover indices 0 to 60, and the private constructor casts each slot by position,
        // so the count, the id table and the casts must change together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }

    private CalculatorLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base constructor by its parameter order, not by slot number. The null
        // arguments leave the matching base fields empty for this layout.
        super(bindingComponent, root, 1
                , (Button) bindings[43]
                , (Button) bindings[45]
                , (Button) bindings[35]
                , (Button) bindings[36]
                , (Button) bindings[37]
                , (Button) bindings[27]
                , (Button) bindings[28]
                , (Button) bindings[29]
                , (Button) bindings[19]
                , (Button) bindings[20]
                , (Button) bindings[21]
                , (Button) bindings[23]
                , (Button) bindings[15]
                , (Button) bindings[17]
                , (Button) bindings[25]
                , (Button) bindings[26]
                , (FrameLayout) bindings[56]
                , (Button) bindings[41]
                , (Button) bindings[14]
                , (Button) bindings[46]
                , (Button) bindings[13]
                , (Button) bindings[34]
                , (Button) bindings[31]
                , (FrameLayout) bindings[54]
                , (FrameLayout) bindings[53]
                , (Button) bindings[33]
                , (Button) bindings[32]
                , (Button) bindings[8]
                , (Button) bindings[11]
                , (Button) bindings[10]
                , (Button) bindings[9]
                , (Button) bindings[30]
                , (Button) bindings[22]
                , (Button) bindings[16]
                , (Button) bindings[39]
                , (Button) bindings[12]
                , (Button) bindings[38]
                , (Button) bindings[44]
                , (Button) bindings[24]
                , (Button) bindings[18]
                , (FrameLayout) bindings[51]
                , (Button) bindings[40]
                , (Button) bindings[42]
                , (View) bindings[49]
                , null
                , (ImageView) bindings[57]
                , (ImageView) bindings[55]
                , (ImageView) bindings[52]
                , (ConstraintLayout) bindings[0]
                , (CardView) bindings[60]
                , null
                , (ConstraintLayout) bindings[50]
                , (ListView) bindings[47]
                , (ProgressBar) bindings[7]
                , (ProgressBar) bindings[6]
                , (ConstraintLayout) bindings[59]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[48]
                , (TextView) bindings[5]
                , (TabloTextView) bindings[4]
                , null
                , (View) bindings[58]
                , null
        );
        // Only views that executeBindings writes to have their tags reset here; the views listed
        // in sViewsWithIds keep theirs.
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
        this.keypadButton15.setTag(null);
        this.keypadButton16.setTag(null);
        this.keypadButton17.setTag(null);
        this.keypadButton18.setTag(null);
        this.keypadButton19.setTag(null);
        this.keypadButton20.setTag(null);
        this.keypadButton21.setTag(null);
        this.keypadButton22.setTag(null);
        this.keypadButtonA0.setTag(null);
        this.keypadButtonB0.setTag(null);
        this.keypadButtonC0.setTag(null);
        this.keypadButtonD0.setTag(null);
        this.keypadButtonE0.setTag(null);
        this.keypadButtonF0.setTag(null);
        this.keypadButtonG0.setTag(null);
        this.keypadButtonH0.setTag(null);
        this.keypadButtonI0.setTag(null);
        this.keypadButtonJ0.setTag(null);
        this.keypadButtonK0.setTag(null);
        this.keypadButtonL0.setTag(null);
        this.keypadButtonM0.setTag(null);
        this.keypadButtonN0.setTag(null);
        this.keypadButtonO0.setTag(null);
        this.openBracketButton.setTag(null);
        this.groupButton.setTag(null);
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

        setRootTag(root);
        // Sets 0x200 and schedules the first bind, so the views are filled even before a model is
        // set.
        invalidateAll();
    }

    /**
     * Each recognised id sets a single bit and returns true, which asks for a rebind; any other id
     * returns false. For example, id 17 sets 0x8, and the next pass finds it in mask 0x209, reads
     * getOperationResult and hands it to setTextSlideOut.
     */
    private boolean onViewModelChanged(CalculatorViewModel viewModel, int elementId) {
        if (elementId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        } else if (elementId == 15) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        } else if (elementId == 20) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        } else if (elementId == 17) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        else if (elementId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        else if (elementId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        else if (elementId == 9) {
            synchronized (this) {
                dirtyFlags |= 0x40;
            }
            return true;
        }
        else if (elementId == 8) {
            synchronized (this) {
                dirtyFlags |= 0x80;
            }
            return true;
        }
        else if (elementId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x100;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 10 is the view model's variable id and must stay equal to the id notified in
        // setViewModel.
        if (variableId == 10) {
            setViewModel((CalculatorViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CalculatorViewModel viewModel) {
        // Registers the model as local field 0 before storing it, so its property changes arrive
        // through onFieldChange case 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This plain assignment drops any other pending bits. Nothing is lost, because 0x200
            // lies in every mask and so forces every group to refresh.
            dirtyFlags = 0x200;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial all-ones value, counts as pending work.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((CalculatorViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String lastCalculationValue = null;
        String memoryContentValue = null;
        String operationValue = null;
        boolean isVisibleValue = false;
        int memoryProgressVisibility = 0;
        int textVisibility = 0;
        String operationResultValue = null;
        int historyListVisibility = 0;
        int historyTextViewVisibility = 0;
        int historyProgressVisibility = 0;
        int historyValueVisibility = 0;
        ClickListener viewModelOnClickAndroidViewView = null;
        synchronized (this) {
            // Copies the flags and clears them under the lock, so a change made while views are
            // updating marks bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalculatorViewModel viewModel = this.viewModel;
        // 0x3ff is the union of all ten bits. With a null model, every text falls back to null,
        // every flag to false and the listener to null.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x201L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no model, the buttons receive a null listener. Otherwise the single
                // ClickListener is pointed at the current model and installed.
                viewModelOnClickAndroidViewView = ((viewModelJavaLangObjectNull) ? ((this.clickListener == null) ? (this.clickListener = new ClickListener()) : this.clickListener).setViewModel(viewModel) : null);
            }
            if ((dirtyFlags & 0x241L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // read viewModel.getOperation()
                operationValue = ((viewModelJavaLangObjectNull_1) ? viewModel.getOperation() : null);
            }
            // Bit 0x20 or a new model: the memory progress bar gets the loading flag through
            // toGoneVisibility, and the display text gets the negated flag through toVisibility.
            if ((dirtyFlags & 0x221L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_2 = (viewModel) != (null);
                boolean viewModelIsLoading = false;
                // read viewModel.isLoading()
                viewModelIsLoading = ((viewModelJavaLangObjectNull_2) ? viewModel.isLoading() : false);

                // read !viewModel.isLoading()
                boolean notLoading = !viewModelIsLoading;
                // read VisibilityConverters.toGoneVisibility(viewModel.isLoading())
                memoryProgressVisibility = VisibilityConverters.toGoneVisibility(viewModelIsLoading);
                // read VisibilityConverters.toVisibility(!viewModel.isLoading(), false)
                textVisibility = VisibilityConverters.toVisibility(notLoading, false);
            }
            if ((dirtyFlags & 0x203L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_3 = (viewModel) != (null);
                // read viewModel.isMemoryVisible()
                isVisibleValue = ((viewModelJavaLangObjectNull_3) ? viewModel.isMemoryVisible() : false);
            }
            if ((dirtyFlags & 0x205L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_4 = (viewModel) != (null);
                // read viewModel.getMemoryContent()
                memoryContentValue = ((viewModelJavaLangObjectNull_4) ? viewModel.getMemoryContent() : null);
            }
            // The history list and the history title receive opposite inputs from the same flag,
            // both through toVisibility with true.
            if ((dirtyFlags & 0x301L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_5 = (viewModel) != (null);
                boolean viewModelIsHistoryVisible = false;
                // read viewModel.isHistoryVisible()
                viewModelIsHistoryVisible = ((viewModelJavaLangObjectNull_5) ? viewModel.isHistoryVisible() : false);

                // read !viewModel.isHistoryVisible()
                boolean notHistoryVisible = !viewModelIsHistoryVisible;
                // read VisibilityConverters.toVisibility(viewModel.isHistoryVisible(), true)
                historyListVisibility = VisibilityConverters.toVisibility(viewModelIsHistoryVisible, true);
                // read VisibilityConverters.toVisibility(!viewModel.isHistoryVisible(), true)
                historyTextViewVisibility = VisibilityConverters.toVisibility(notHistoryVisible, true);
            }
            if ((dirtyFlags & 0x209L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_6 = (viewModel) != (null);
                // read viewModel.getOperationResult()
                operationResultValue = ((viewModelJavaLangObjectNull_6) ? viewModel.getOperationResult() : null);
            }
            if ((dirtyFlags & 0x211L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_7 = (viewModel) != (null);
                // read viewModel.getLastCalculation()
                lastCalculationValue = ((viewModelJavaLangObjectNull_7) ? viewModel.getLastCalculation() : null);
            }
            // The history progress bar and the history value text split on the history-loading
            // flag in the same way as the memory progress bar and the display text.
            if ((dirtyFlags & 0x281L) != 0) {
                // read viewModel != null
                boolean viewModelJavaLangObjectNull_8 = (viewModel) != (null);
                boolean viewModelIsHistoryLoading = false;
                // read viewModel.isHistoryLoading()
                viewModelIsHistoryLoading = ((viewModelJavaLangObjectNull_8) ? viewModel.isHistoryLoading() : false);

                // read !viewModel.isHistoryLoading()
                boolean notHistoryLoading = !viewModelIsHistoryLoading;
                // read VisibilityConverters.toGoneVisibility(viewModel.isHistoryLoading())
                historyProgressVisibility = VisibilityConverters.toGoneVisibility(viewModelIsHistoryLoading);
                // read VisibilityConverters.toVisibility(!viewModel.isHistoryLoading(), false)
                historyValueVisibility = VisibilityConverters.toVisibility(notHistoryLoading, false);
            }
        }
        // Only 0x201 reaches the listener, because the listener calls the model when a button is
        // clicked rather than holding any property values.
        if ((dirtyFlags & 0x201L) != 0) {
            this.keypadButton1.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton2.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton3.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton4.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton5.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton6.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton7.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton8.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton9.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton10.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton11.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton12.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton13.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton14.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton15.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton16.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton17.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton18.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton19.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton20.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton21.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButton22.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonA0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonB0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonC0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonD0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonE0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonF0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonG0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonH0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonI0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonJ0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonK0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonL0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonM0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonN0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.keypadButtonO0.setOnClickListener(viewModelOnClickAndroidViewView);
            this.openBracketButton.setOnClickListener(viewModelOnClickAndroidViewView);
            this.groupButton.setOnClickListener(viewModelOnClickAndroidViewView);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.historyList.setVisibility(historyListVisibility);
            this.historyTitleText.setVisibility(historyTextViewVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.historyProgressBar.setVisibility(historyProgressVisibility);
            this.historyValueText.setVisibility(historyValueVisibility);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.memoryProgressBar.setVisibility(memoryProgressVisibility);
            this.tabloText.setVisibility(textVisibility);
        }
        // The adapters run before the cached fields are updated below, so each one receives the
        // previous value and the new one. For example, if the last pass stored "5" and the new
        // value is "12", setTextSlideOut gets "5" and "12".
        if ((dirtyFlags & 0x209L) != 0) {
            BindingAdapters.setTextSlideOut(this.lastCalculationText, this.cachedOperationResult, operationResultValue);
        }
        // Both memory views get the same old and new visibility. The cache is written only after
        // both calls; written in between, the second call would see the old value equal to the
        // new.
        if ((dirtyFlags & 0x203L) != 0) {
            BindingAdapters.setVisibilityAnimated(this.memoryText, this.cachedMemoryVisible, isVisibleValue);
            BindingAdapters.setVisibilityAnimated(this.memoryValueText, this.cachedMemoryVisible, isVisibleValue);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            TextViewAdapters.setTextIfChanged(this.memoryValueText, memoryContentValue);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            BindingAdapters.setTextSlideOut(this.historyValueText, this.cachedOperation, operationValue);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            BindingAdapters.animateTabloText(this.tabloText, this.cachedLastCalculation, lastCalculationValue);
        }
        // Each cache is written under the same mask as its adapter call, so it holds exactly the
        // value last handed to that adapter.
        if ((dirtyFlags & 0x209L) != 0) {
            this.cachedOperationResult = operationResultValue;
        }
        if ((dirtyFlags & 0x203L) != 0) {
            this.cachedMemoryVisible = isVisibleValue;
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.cachedOperation = operationValue;
        }
        if ((dirtyFlags & 0x211L) != 0) {
            this.cachedLastCalculation = lastCalculationValue;
        }
    }

    /**
     * One instance serves all 39 buttons, passing the clicked view to the model's onButtonClick.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private CalculatorViewModel viewModel;
        /**
         * Returns itself for a non-null model and null otherwise, so the caller can use the result
         * directly as the listener.
         */
        public ClickListener setViewModel(CalculatorViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // No null check is made here. executeBindings installs this listener only after
            // pointing it at a non-null model.
            this.viewModel.onButtonClick(view);
        }
    }
}
