/*
 * Every input path keeps the same order: the engine changes state, the preview string is
 * recomputed from the engine and cached, and then observers are told. Key presses arrive through
 * onButtonClick from the layout, and engine errors become a snackbar message through the optional
 * Listener while the display still refreshes. The activity drives the lifecycle calls: create
 * loads saved state, layout readiness sets up the buttons and ends loading, and pause saves state.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.view.View;

import app.settings.CalculatorEngine;
import app.settings.CalculatorException;
import app.settings.NumberFormatter;
import app.settings.ParsingException;

import java.util.List;

import ru.almeto.components.lib.binding.ObservableViewModel;

/**
 * Activity-scoped state of the calculator screen: hands key presses to CalculatorEngine and shows
 * its expression, preview, label, memory and history to both calculator bindings, which read the
 * same properties under different getter names.
 */
public class CalculatorViewModel extends ObservableViewModel {
    private final CalculatorEngine engine = new CalculatorEngine();
    private Listener listener;
    /**
     * Cached text of the preview; it stays null until onLayoutReady first computes it, so
     * getLastCalculationValue returns null before then.
     */
    private String preview;
    /**
     * Keys and formatted values wait until the display is measured and the formatter has its
     * precision.
     */
    private boolean loading = true;

    public interface Listener {
        void onKeyPressed();

        void showSnackbar(String message);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onActivityCreate() {
        engine.loadState();
        notifyChange();
    }

    public void onActivityPause() {
        engine.saveState();
    }

    public void onLayoutReady() {
        engine.initButtons();
        loading = false;
        preview = engine.computePreview();
        notifyChange();
    }

    /**
     * A failed key press still recomputes the preview and notifies observers, so the display shows
     * whatever state the engine kept; with no listener set, the error message is dropped.
     */
    public void onButtonClick(View view) {
        try {
            engine.pressKey(view.getId());
        } catch (CalculatorException | ParsingException e) {
            if (listener != null)
                listener.showSnackbar(e.getMessage());
        }
        preview = engine.computePreview();
        if (listener != null)
            listener.onKeyPressed();
        notifyChange();
    }

    public List<CalculatorEngine.HistoryEntry> getHistory() {
        return engine.getHistory();
    }

    public void recallHistory(int position) {
        engine.recallHistory(position);
        preview = engine.computePreview();
        notifyChange();
    }

    public void resetHistory() {
        // Refreshes only the observers of property id 16 rather than the whole view; clearHistory
        // and onHistoryHidden send the same single notification.
        notifyPropertyChanged(16);
    }

    public void clearHistory() {
        engine.clearHistory();
        notifyPropertyChanged(16);
    }

    public void onHistoryHidden() {
        notifyPropertyChanged(16);
    }

    public void onCalculatorHidden() {
        notifyChange();
    }

    public String getTabloHint() {
        return engine.getExpressionText();
    }

    public String getLastCalculation() {
        return getTabloHint();
    }

    public String getLastCalculationTitle() {
        return engine.getLabelText();
    }

    public String getOperationResult() {
        return getLastCalculationTitle();
    }

    public String getLastCalculationValue() {
        return preview;
    }

    public String getOperation() {
        return getLastCalculationValue();
    }

    public boolean isMemoryVisible() {
        return engine.isMemorySet();
    }

    public String getMemoryValue() {
        // Formatted through the shared NumberFormatter instance on every read, so the formatter's
        // current settings apply.
        return NumberFormatter.getInstance().format(engine.getMemory());
    }

    public String getMemoryContent() {
        return getMemoryValue();
    }

    public boolean isMemoryLoading() {
        return loading;
    }

    public boolean isLoading() {
        return isMemoryLoading();
    }

    public boolean isHistoryLoading() {
        // Shares the same flag as the memory loading getters.
        return loading;
    }

    public boolean isHistoryListVisible() {
        return engine.hasHistory();
    }

    public boolean isHistoryVisible() {
        return isHistoryListVisible();
    }
}
