/*
 * Checked calculator error whose message is the string resource looked up by id through the
 * Calculator instance.
 */
package app.settings;

import ru.almeto.modern.calculator.lib.Calculator;

public class CalculatorException extends Exception {
    public CalculatorException(int resourceId) {
        super(Calculator.getInstance().getResources().getString(resourceId));
    }
}
