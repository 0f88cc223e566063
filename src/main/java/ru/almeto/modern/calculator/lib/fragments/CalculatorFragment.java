/*
 * Drives the main calculator screen. It inflates a data-bound layout around a CalculatorViewModel
 * taken from the activity's provider, wires the tablo display, the history panel and the buttons,
 * and turns clicks, long clicks and view-model callbacks into vibration, clipboard copies,
 * navigation and history toggling. While redrawPending is set (after onCreate, onPause or
 * onResume), the next pre-draw does a one-pass setup: if NumberFormatter has no precision yet, it
 * stores the measured digit count there and under "Symbols" in shared preferences, then relabels
 * the buttons and calls viewModel.onLayoutReady. After setupViews, a Pipeline runs the startup
 * initializer, then the coach-mark tour (skipped once marked shown), then ActivityHelper.reset. A
 * back press first dismisses an active tour, then an open history panel.
 */
package ru.almeto.modern.calculator.lib.fragments;

import app.settings.ActivityHelper;
import app.settings.CalcPrefs;
import app.settings.NumberFormatter;
import app.tour.TourSequence;
import app.tour.TourStep;
import app.tour.TourTarget;
import app.ui.binding.CalculatorBinding;
import appearance.ThemeRegistry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import adapters.HistoryAdapter;

import app.navigation.BackPressHandler;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;
import ru.almeto.modern.calculator.noads.R;

import app.pipeline.Pipeline;

import startup.StartupManager;

import app.tasks.Task;
import app.tasks.TaskForwarder;

public class CalculatorFragment extends AutoFitFragment implements ViewTreeObserver.OnPreDrawListener, View.OnClickListener, View.OnLongClickListener,
        HistoryAdapter.HistoryListener, CalculatorViewModel.Listener, BackPressHandler {
    /**
     * Set in createContentView and null before it; hideHistory and showHistory check for null, but
     * onPreDraw calls it directly.
     */
    CalculatorViewModel viewModel;
    /**
     * Shared-preferences key under which onPreDraw saves the measured precision.
     */
    final String symbolsKey = "Symbols";
    private View calculatorView;
    private View historyView;
    private FrameLayout settingsButton;
    private FrameLayout historyButton;
    private FrameLayout closeButton;
    private ListView historyList;
    private TextView tabloText;
    private TextView historyText;
    /**
     * These two flags make enableTabloScroll and enableHistoryScroll install a
     * ScrollingMovementMethod only once, although their draw listeners fire on every draw.
     */
    private boolean tabloScrollEnabled = false;
    private boolean historyScrollEnabled = false;
    /**
     * Read by handleBackPress and the settings click to decide whether the panel must be closed
     * first.
     */
    private boolean historyVisible = false;
    private Button digitButton0;
    private Button digitButton1;
    private Button digitButton2;
    private Button digitButton3;
    private Button digitButton4;
    private Button digitButton5;
    private Button digitButton6;
    private Button digitButton7;
    private Button digitButton8;
    private Button digitButton9;
    private Button tripleZeroButton;
    private Button pointButton;
    private Button percentButton;
    /**
     * Holds the default and the upper cap of 19. It is replaced by the measured count once
     * digitCountKnown is set, and after that the cached value is returned even if the display
     * width changes.
     */
    private int digitCount = 19;
    private boolean digitCountKnown = false;
    /**
     * Null until createCoachMarks builds the tour; handleBackPress only dismisses it while
     * isActive() is true.
     */
    TourSequence coachMark = null;
    /**
     * True after onCreate, onPause and onResume. onPreDraw does its setup only while this is true,
     * then clears it.
     */
    boolean redrawPending = true;
    private FirebaseAnalytics analytics;

    /**
     * Reverses showHistory. The panel becomes INVISIBLE, so it keeps its layout space, and the
     * close and history buttons swap back.
     */
    private void hideHistory() {
        historyView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);
        historyButton.setVisibility(View.VISIBLE);
        historyVisible = false;

        if (viewModel != null)
            viewModel.onHistoryHidden();
    }

    /**
     * Copies the shown text, gives a 300 ms vibration as feedback whatever the vibrate setting,
     * and confirms with a snackbar. Does nothing when getContext() is null.
     */
    private void copyText(TextView textView) {
        if (getContext() == null)
            return;

        // The clip label is fixed; the clip text is whatever the TextView currently shows.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Calculator data", textView.getText());

        clipboard.setPrimaryClip(data);

        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // VibrationEffect exists only from API 26, so older devices fall back to vibrate(long)
        // with the same 300 ms.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(300);
        }

        // The snackbar is anchored to the calculator view, even when the copied text comes from
        // the history view.
        Snackbar.make(calculatorView, R.string.msg_copied, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Returns how many copies of the widest digit fit across the tablo at its computed text size,
     * capped at 19 and cached. It returns -1 without caching while the view has no measured width.
     */
    private int measureDigitCount() {
        if (digitCountKnown)
            return digitCount;

        // Works on a copy of the paint, so changing the text size does not change the size of the
        // TextView itself.
        TextPaint textPaint = new TextPaint(tabloText.getPaint());

        textPaint.setTextSize(computeTextSize(tabloText).textSize);

        int maxWidth = tabloText.getMeasuredWidth();

        // Before layout the measured width is 0. Returning without setting digitCountKnown lets a
        // later call measure again.
        if (maxWidth <= 0)
            return -1;

        int maxWidthSymbol = 0;
        // Starting at -1 lets digit 0 win the first comparison; the strict > keeps the lowest
        // digit when several digits have the same width.
        float maxWidthChar = -1;
        String maxChar = "0";
        DecimalFormat decimalFormat = new DecimalFormat("0");

        // Find the widest digit in the current font
        for (long counter = 0; counter <= 9; counter++) {
            String s = decimalFormat.format(counter);
            float width = textPaint.measureText(s);
            if (width > maxWidthChar) {
                maxWidthChar = width;
                maxChar = decimalFormat.format(counter);
            }
        }

        // Count how many of the widest digits fit into the display width
        StringBuilder string = new StringBuilder("-" + maxChar + ".");
        int realWidth = -1;

        // Digits are added until the string is at least as wide as the display, and the digit that
        // reaches the width is counted too. Example: if "-8." is 60 px wide, each "8" adds 40 px
        // and maxWidth is 500, the loop stops at 60 + 40·11 = 500 and returns 11.
        while (realWidth < maxWidth) {
            string.append(maxChar);
            realWidth = Math.round(textPaint.measureText(string.toString()));
            maxWidthSymbol++;
        }

        // Any wider display still yields 19, and that value is cached.
        if (maxWidthSymbol > 19) {
            digitCount = 19;
            digitCountKnown = true;

            return 19;
        }

        digitCount = maxWidthSymbol;
        digitCountKnown = true;

        return maxWidthSymbol;
    }

    private void enableTabloScroll() {
        if (!tabloScrollEnabled) {
            tabloText.setMovementMethod(new ScrollingMovementMethod());
            tabloScrollEnabled = true;
        }
    }

    private void enableHistoryScroll() {
        if (!historyScrollEnabled) {
            historyText.setMovementMethod(new ScrollingMovementMethod());
            historyScrollEnabled = true;
        }
    }

    /**
     * Static, and holds the activity only weakly. If the activity has been collected by the time
     * the pipeline reaches this step, nothing happens.
     */
    private static void showFeedback(WeakReference<Activity> context) {
        if (context.get() == null)
            return;

        new ActivityHelper(context.get()).reset();
    }

    /**
     * Turns the stored theme preference into its style resource and logs that resource's name.
     * This relies on analytics already being set, which createContentView does just before calling
     * it.
     */
    private void logThemeEvent() {
        int theme = ThemeRegistry.getTheme(CalcPrefs.getInstance().getTheme()).getStyleRes();

        Bundle bundle = new Bundle();

        bundle.putString("theme", this.getResources().getResourceName(theme));

        analytics.logEvent("theme", bundle);
    }

    /**
     * The labels come from NumberFormatter, so digits and the decimal separator follow its current
     * formatting; the triple-zero key is three formatted zeros. onPreDraw calls this after
     * initFormatters.
     */
    @SuppressLint("SetTextI18n")
    private void updateButtonLabels() {
        this.digitButton0.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(0L)));
        this.digitButton1.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(1L)));
        this.digitButton2.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(2L)));
        this.digitButton3.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(3L)));
        this.digitButton4.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(4L)));
        this.digitButton5.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(5L)));
        this.digitButton6.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(6L)));
        this.digitButton7.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(7L)));
        this.digitButton8.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(8L)));
        this.digitButton9.setText(NumberFormatter.getInstance().format(BigDecimal.valueOf(9L)));
        this.tripleZeroButton.setText(NumberFormatter.getInstance().format(BigDecimal.ZERO) + NumberFormatter.getInstance().format(BigDecimal.ZERO) + NumberFormatter.getInstance().format(BigDecimal.ZERO));
        this.pointButton.setText(Character.toString(NumberFormatter.getInstance().getFormatter().getDecimalFormatSymbols().getDecimalSeparator()));
        this.percentButton.setText("%");
    }

    /**
     * Resolves at once with null when there is no owner activity, the tour was already shown or
     * the root view is missing. Otherwise it builds a three-step tour over settings, history and
     * the memory row, and returns the task from startWhenLaidOut.
     */
    private Task<Void> createCoachMarks() {
        if (this.getOwnerActivity() == null)
            return Task.forResult(null);

        if (CalcPrefs.getInstance().isMainCoachMarkShown())
            return Task.forResult(null);

        ViewGroup rootView = this.getOwnerActivity().getWindow().findViewById(R.id.fl_RootView);

        if (rootView == null)
            return Task.forResult(null);

        coachMark = new TourSequence.Builder(getOwnerActivity(), rootView, R.color.coach_mark_color)
                .setPreferenceKey("MAIN_COACH_MARK")
                .addStep(new TourStep.Builder()
                    .addTarget(new TourTarget.Builder(
                            R.string.tap_to_open_settings,
                            R.drawable.ic_tap_left,
                            R.id.iv_Settings
                        )
                        .setAttachFlags(TourTarget.LEFT | TourTarget.TOP)
                        .setPositionFlags(TourTarget.LEFT | TourTarget.TOP)
                        .build())
                    .build())
                .addStep(new TourStep.Builder()
                    .addTarget(new TourTarget.Builder(
                                R.string.tap_to_view_history,
                                R.drawable.ic_tap_right,
                                R.id.iv_History
                            )
                                .setAttachFlags(TourTarget.RIGHT | TourTarget.TOP)
                                .setPositionFlags(TourTarget.RIGHT | TourTarget.TOP)
                                .build())
                    .build())
                .addStep(new TourStep.Builder()
                    .addTarget(new TourTarget.Builder(
                                R.string.rotate_to_switch_mode,
                                R.drawable.ic_phone_rotate,
                                R.id.ll_Memory
                            )
                                .setAttachFlags(TourTarget.CENTER_H | TourTarget.TOP)
                                .setPositionFlags(TourTarget.CENTER_H | TourTarget.BOTTOM)
                                .build())
                    .build())
                .setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                .build();

        return coachMark.startWhenLaidOut(getOwnerActivity());
    }

    private void showHistory() {
        if (getContext() == null)
            return;

        // The old adapter's listener is cleared before the adapter is replaced, so it no longer
        // calls back into this fragment.
        if (historyList.getAdapter() != null)
            ((HistoryAdapter)historyList.getAdapter()).setListener(null);

        if (viewModel != null)
            viewModel.resetHistory();

        // A new adapter is built on each opening, after the view model's history has been reset.
        HistoryAdapter history = new HistoryAdapter(getContext(), getInflater(), viewModel);

        history.setListener(this);
        historyList.setAdapter(history);
        historyView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        historyButton.setVisibility(View.GONE);
        historyVisible = true;
    }

    /**
     * Queues three steps in order: the startup initializer, the coach marks, then feedback. The
     * last two are passed as lambdas, so createCoachMarks and showFeedback are not called while
     * the steps are added.
     */
    private void runStartupTasks() {
        WeakReference<Activity> activity = new WeakReference<>(getActivity());

        if (activity.get() == null)
            return;

        Pipeline mgr = new Pipeline();
        mgr
            .add(StartupManager.getInstance().getInitializer().createTask(activity.get()))
            .add(new TaskForwarder<>(Task.defer(true, () -> createCoachMarks())))
            .add(new TaskForwarder<>(Task.fromRunnable(true, () -> showFeedback(activity))));

        mgr.start();
    }

    /**
     * A 100 ms pulse, given only when the vibrate setting is on. It is used for key presses and
     * for every button click.
     */
    private void vibrateShort() {
        if (getContext() == null)
            return;

        if (CalcPrefs.getInstance().isVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
        }
    }

    @Override
    public void onPause() {
        // Marking a redraw makes the next pre-draw rerun the precision, formatter and label setup
        // when the screen comes back.
        this.redrawPending = true;

        super.onPause();
    }

    @Override
    public void onResume() {
        this.redrawPending = true;

        super.onResume();
    }

    /**
     * These three getters hand font size, font family and theme from CalcPrefs to the base class.
     */
    @Override
    protected int getFontSizeId() {
        return CalcPrefs.getInstance().getFontSize();
    }

    @Override
    protected int getFontKey() {
        return CalcPrefs.getInstance().getFontFamily();
    }

    @Override
    protected int getThemeId() {
        return CalcPrefs.getInstance().getTheme();
    }

    /**
     * View-model callback; it is dropped when the fragment has no view.
     */
    @Override
    public void showSnackbar(String msg) {
        if (getView() == null)
            return;

        Snackbar.make(getView(), msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void setupViews(View view) {
        this.calculatorView = view.findViewById(R.id.ll_Calculator);
        this.historyView = view.findViewById(R.id.ll_History);
        this.historyList = view.findViewById(R.id.lv_History);
        this.tabloText = view.findViewById(R.id.tv_Tablo);
        this.historyText = view.findViewById(R.id.tv_History);
        this.settingsButton = view.findViewById(R.id.bt_Settings);
        this.historyButton = view.findViewById(R.id.bt_History);
        this.closeButton = view.findViewById(R.id.bt_Close);

        settingsButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        digitButton0 = view.findViewById(R.id.bt_0);
        digitButton1 = view.findViewById(R.id.bt_1);
        digitButton2 = view.findViewById(R.id.bt_2);
        digitButton3 = view.findViewById(R.id.bt_3);
        digitButton4 = view.findViewById(R.id.bt_4);
        digitButton5 = view.findViewById(R.id.bt_5);
        digitButton6 = view.findViewById(R.id.bt_6);
        digitButton7 = view.findViewById(R.id.bt_7);
        digitButton8 = view.findViewById(R.id.bt_8);
        digitButton9 = view.findViewById(R.id.bt_9);
        tripleZeroButton = view.findViewById(R.id.bt_000);
        pointButton = view.findViewById(R.id.bt_Point);
        percentButton = view.findViewById(R.id.bt_Percent);

        // The pre-draw listener stays registered for the life of the view; redrawPending keeps
        // later calls to a quick return.
        tabloText.getViewTreeObserver().addOnPreDrawListener(this);
        tabloText.getViewTreeObserver().addOnDrawListener(() -> this.enableTabloScroll());
        this.historyText.getViewTreeObserver().addOnDrawListener(() -> this.enableHistoryScroll());
        tabloText.setOnLongClickListener(this);
        this.historyText.setOnLongClickListener(this);

        // Views are wired even without an owner activity, but the startup tasks then do not run.
        if (getOwnerActivity() == null)
            return;

        runStartupTasks();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Returns no view when either activity is missing, so analytics and viewModel stay unset
        // in that case.
        if (getActivity() == null || getOwnerActivity() == null)
            return null;

        analytics = FirebaseAnalytics.getInstance(getActivity());

        // The view model is taken at activity scope, which is the same provider SettingsFragment
        // uses to clear history.
        viewModel = getOwnerActivity().getActivityViewModelProvider().get(CalculatorViewModel.class);
        viewModel.setListener(this);

        CalculatorBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_calculator, viewGroup, false);
        binding.setViewModel(viewModel);

        // Runs after analytics has been assigned above, because logThemeEvent logs through it.
        logThemeEvent();

        return binding.getRoot();
    }

    /**
     * Returns true when it consumed the press: first by dismissing an active tour, otherwise by
     * closing open history.
     */
    @Override
    public boolean handleBackPress() {
        if (coachMark != null && coachMark.isActive()) {
            coachMark.dismiss();

            return true;
        }

        if (this.historyVisible) {
            hideHistory();

            return true;
        }

        return false;
    }

    @Override
    public void onHistoryItemClicked() {
        if (viewModel != null)
            viewModel.onCalculatorHidden();

        hideHistory();
    }

    @Override
    public void onKeyPressed() {
        vibrateShort();
    }

    @Override
    public void onClick(View v) {
        // Every click vibrates first, whichever button was tapped.
        vibrateShort();

        if (v == settingsButton) { // showSettings
            if (historyVisible)
                hideHistory();

            NavDestination dest = Navigation.findNavController(v).getCurrentDestination();

            if (dest == null)
                return;

            // Navigates only while the current destination is the calculator, so a repeated tap
            // after the destination has changed does nothing.
            if (dest.getId() == R.id.nav_calculator)
                Navigation.findNavController(v).navigate(R.id.go_settings);
        }
        else if (v == historyButton)
            showHistory();
        else if (v == closeButton)
            hideHistory();
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof TextView)
            copyText((TextView) v);

        // Returns false, so the long click is not reported as consumed after the copy.
        return false;
    }

    /**
     * Always returns true, so drawing is never cancelled. The setup work runs only while
     * redrawPending is set.
     */
    @Override
    public boolean onPreDraw() {
        if (!redrawPending)
            return true;

        // Precision is measured and saved only when the formatter has none. Otherwise the existing
        // precision is kept and only the formatters and labels are refreshed.
        if (NumberFormatter.getInstance().isPrecisionUnset()) {
            NumberFormatter.getInstance().setPrecision(measureDigitCount());

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit();
            editor.putInt(symbolsKey, NumberFormatter.getInstance().getPrecision());
            editor.apply();
        }

        NumberFormatter.getInstance().initFormatters();

        updateButtonLabels();

        // Called only after the formatters and button labels have been updated.
        viewModel.onLayoutReady();

        redrawPending = false;

        return true;
    }

    /**
     * Preferences are initialized before super so later callbacks see them; with no owner activity
     * only super runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (getOwnerActivity() == null) {
            super.onCreate(bundle);
            return;
        }

        CalcPrefs.init(getOwnerActivity());

        // Ensures the first pre-draw after creation runs the setup.
        redrawPending = true;

        super.onCreate(bundle);
    }

    @Override
    public String getStorageKey() {
        // A fixed key, distinct from the preview fragment's "PREVIEW".
        return "CALCULATOR";
    }
}
