/*
 * Holds a typed reference to each view of the calculator screen, plus the current
 * CalculatorViewModel, for data binding. CalculatorBindingImpl locates the views and passes them
 * to the single constructor in parameter order. The fields are final, so they never change after
 * construction. Not every field gets a view: CalculatorBindingImpl passes null for fourteen of
 * them, so code reading a field here must know which ones are filled or check for null. The
 * viewModel field is written by setViewModel in CalculatorBindingImpl, which also schedules a
 * rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.lib.TabloTextView;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;

/**
 * Abstract so that the layout-specific subclass does the view lookup and the binding work; this
 * base only stores what it is handed.
 */
public abstract class CalculatorBinding extends ViewDataBinding {
    /**
     * Of keypadButton1 to keypadButton16, CalculatorBindingImpl fills the first fourteen and
     * passes null for 15 and 16, so only the first fourteen receive a click listener.
     */
    public final Button keypadButton1;
    public final Button keypadButton2;
    public final Button keypadButton3;
    public final Button keypadButton4;
    public final Button keypadButton5;
    public final Button keypadButton6;
    public final Button keypadButton7;
    public final Button keypadButton8;
    public final Button keypadButton9;
    public final Button keypadButton10;
    public final Button keypadButton11;
    public final Button keypadButton12;
    public final Button keypadButton13;
    public final Button keypadButton14;
    public final Button keypadButton15;
    public final Button keypadButton16;
    /**
     * Filled from the view with id bt_Close, which is found by id rather than by a binding tag.
     */
    public final FrameLayout closeFrame;
    /**
     * keypadButton17, 20, 21 and 22 receive null; only 18 and 19 in this group are filled and
     * wired to the click handler.
     */
    public final Button keypadButton17;
    public final Button keypadButton18;
    public final Button keypadButton19;
    public final Button keypadButton20;
    public final Button keypadButton21;
    public final Button keypadButton22;
    /**
     * Filled from the view with id bt_History; historyContainer, just below, receives null.
     */
    public final FrameLayout historyFrame;
    public final FrameLayout historyContainer;
    /**
     * Of the lettered buttons, A0, B0 and K0 receive null; the other twelve share the click
     * handler used by the numbered buttons.
     */
    public final Button keypadButtonA0;
    public final Button keypadButtonB0;
    public final Button keypadButtonC0;
    public final Button keypadButtonD0;
    public final Button keypadButtonE0;
    public final Button keypadButtonF0;
    public final Button keypadButtonG0;
    public final Button keypadButtonH0;
    public final Button keypadButtonI0;
    public final Button keypadButtonJ0;
    public final Button keypadButtonK0;
    public final Button keypadButtonL0;
    public final Button keypadButtonM0;
    public final Button keypadButtonN0;
    public final Button keypadButtonO0;
    /**
     * Filled from the view with id bt_Settings; openBracketButton and groupButton, right after it,
     * receive null.
     */
    public final FrameLayout settingsFrame;
    public final Button openBracketButton;
    public final Button groupButton;
    /**
     * Typed as a plain View and filled from the view with id cl_Tablo.
     */
    public final View tabloLayout;
    /**
     * Filled from the view with id fl_History.
     */
    public final FrameLayout historyListFrame;
    public final ImageView closeIcon;
    public final ImageView historyIcon;
    public final ImageView settingsIcon;
    /**
     * Comes from slot 0 of the mapped views and is one of the views whose binding tag the subclass
     * clears.
     */
    public final ConstraintLayout calculatorLayout;
    public final CardView historyCard;
    public final ConstraintLayout lastCalculationLayout;
    public final ConstraintLayout memoryLayout;
    public final ListView historyList;
    public final ProgressBar historyProgressBar;
    public final ProgressBar memoryProgressBar;
    /**
     * Receives null from CalculatorBindingImpl.
     */
    public final ConstraintLayout buttonsLayout;
    public final TextView lastCalculationText;
    public final TextView memoryText;
    public final TextView memoryValueText;
    public final TextView historyTitleText;
    public final TextView historyValueText;
    /**
     * Its visibility follows the negated memory-loading flag, and its text is animated from the
     * tablo hint, both set in CalculatorBindingImpl.executeBindings.
     */
    public final TabloTextView tabloText;
    public final View lastCalculationSeparator;
    /**
     * memorySeparatorLine receives null, while memorySeparator below is filled from the view with
     * id v_Memory_Separator.
     */
    public final View memorySeparatorLine;
    public final View memorySeparator;
    /**
     * Protected so CalculatorBindingImpl can read it at the start of each binding pass.
     */
    protected CalculatorViewModel viewModel;

    /**
     * The argument order must match the list built in CalculatorBindingImpl exactly: most
     * parameters share the type Button, so a swapped argument still compiles but binds the wrong
     * view.
     */
    protected CalculatorBinding(Object _bindingComponent, View _root,
                                int _localFieldCount, Button keypadButton1, Button keypadButton2, Button keypadButton3,
                                Button keypadButton4, Button keypadButton5, Button keypadButton6, Button keypadButton7,
                                Button keypadButton8, Button keypadButton9, Button keypadButton10, Button keypadButton11,
                                Button keypadButton12, Button keypadButton13, Button keypadButton14, Button keypadButton15,
                                Button keypadButton16, FrameLayout closeFrame, Button keypadButton17, Button keypadButton18,
                                Button keypadButton19, Button keypadButton20, Button keypadButton21, Button keypadButton22,
                                FrameLayout historyFrame, FrameLayout historyContainer, Button keypadButtonA0, Button keypadButtonB0,
                                Button keypadButtonC0, Button keypadButtonD0, Button keypadButtonE0, Button keypadButtonF0,
                                Button keypadButtonG0, Button keypadButtonH0, Button keypadButtonI0, Button keypadButtonJ0,
                                Button keypadButtonK0, Button keypadButtonL0, Button keypadButtonM0, Button keypadButtonN0,
                                Button keypadButtonO0, FrameLayout settingsFrame, Button openBracketButton, Button groupButton,
                                View tabloLayout, FrameLayout historyListFrame, ImageView closeIcon, ImageView historyIcon,
                                ImageView settingsIcon, ConstraintLayout calculatorLayout, CardView historyCard,
                                ConstraintLayout lastCalculationLayout, ConstraintLayout memoryLayout, ListView historyList,
                                ProgressBar historyProgressBar, ProgressBar memoryProgressBar, ConstraintLayout buttonsLayout,
                                TextView lastCalculationText, TextView memoryText, TextView memoryValueText, TextView historyTitleText,
                                TextView historyValueText, TabloTextView tabloText, View lastCalculationSeparator, View memorySeparatorLine,
                                View memorySeparator) {
        // The local field count tells ViewDataBinding how many observable registrations to hold;
        // CalculatorBindingImpl passes 1, for the view model registered at slot 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.keypadButton1 = keypadButton1;
        this.keypadButton2 = keypadButton2;
        this.keypadButton3 = keypadButton3;
        this.keypadButton4 = keypadButton4;
        this.keypadButton5 = keypadButton5;
        this.keypadButton6 = keypadButton6;
        this.keypadButton7 = keypadButton7;
        this.keypadButton8 = keypadButton8;
        this.keypadButton9 = keypadButton9;
        this.keypadButton10 = keypadButton10;
        this.keypadButton11 = keypadButton11;
        this.keypadButton12 = keypadButton12;
        this.keypadButton13 = keypadButton13;
        this.keypadButton14 = keypadButton14;
        this.keypadButton15 = keypadButton15;
        this.keypadButton16 = keypadButton16;
        this.closeFrame = closeFrame;
        this.keypadButton17 = keypadButton17;
        this.keypadButton18 = keypadButton18;
        this.keypadButton19 = keypadButton19;
        this.keypadButton20 = keypadButton20;
        this.keypadButton21 = keypadButton21;
        this.keypadButton22 = keypadButton22;
        this.historyFrame = historyFrame;
        this.historyContainer = historyContainer;
        this.keypadButtonA0 = keypadButtonA0;
        this.keypadButtonB0 = keypadButtonB0;
        this.keypadButtonC0 = keypadButtonC0;
        this.keypadButtonD0 = keypadButtonD0;
        this.keypadButtonE0 = keypadButtonE0;
        this.keypadButtonF0 = keypadButtonF0;
        this.keypadButtonG0 = keypadButtonG0;
        this.keypadButtonH0 = keypadButtonH0;
        this.keypadButtonI0 = keypadButtonI0;
        this.keypadButtonJ0 = keypadButtonJ0;
        this.keypadButtonK0 = keypadButtonK0;
        this.keypadButtonL0 = keypadButtonL0;
        this.keypadButtonM0 = keypadButtonM0;
        this.keypadButtonN0 = keypadButtonN0;
        this.keypadButtonO0 = keypadButtonO0;
        this.settingsFrame = settingsFrame;
        this.openBracketButton = openBracketButton;
        this.groupButton = groupButton;
        this.tabloLayout = tabloLayout;
        this.historyListFrame = historyListFrame;
        this.closeIcon = closeIcon;
        this.historyIcon = historyIcon;
        this.settingsIcon = settingsIcon;
        this.calculatorLayout = calculatorLayout;
        this.historyCard = historyCard;
        this.lastCalculationLayout = lastCalculationLayout;
        this.memoryLayout = memoryLayout;
        this.historyList = historyList;
        this.historyProgressBar = historyProgressBar;
        this.memoryProgressBar = memoryProgressBar;
        this.buttonsLayout = buttonsLayout;
        this.lastCalculationText = lastCalculationText;
        this.memoryText = memoryText;
        this.memoryValueText = memoryValueText;
        this.historyTitleText = historyTitleText;
        this.historyValueText = historyValueText;
        this.tabloText = tabloText;
        this.lastCalculationSeparator = lastCalculationSeparator;
        this.memorySeparatorLine = memorySeparatorLine;
        this.memorySeparator = memorySeparator;
    }

    /**
     * Implementations register the model for change callbacks and schedule a rebind; in
     * CalculatorBindingImpl a null model leads to every click listener being set to null.
     */
    public abstract void setViewModel(CalculatorViewModel viewModel);
}
