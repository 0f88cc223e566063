/*
 * Evaluates a non-empty expression through the engine, pushes the BigDecimal result to history,
 * resets the engine and enters the result as the number the next expression starts from.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;
import app.settings.CalculatorException;
import app.settings.ParsingException;

import java.math.BigDecimal;

public class EvaluateOperation extends Operation {
    public EvaluateOperation(CalculatorEngine owner) {
        super(owner);
    }

    public void execute(int buttonId) throws CalculatorException, ParsingException {
        String entirestatus = this.getCalculator().getExpressionText();
        if (entirestatus.length() > 0) {
            // If evaluation throws CalculatorException or ParsingException, the exception
            // propagates and the history, reset and entry steps are skipped.
            BigDecimal entirenum = this.getCalculator().evaluate();
            this.getCalculator().pushHistory(entirenum);
            // Reset runs after the result is recorded and before it is entered.
            this.getCalculator().reset();
            this.getCalculator().enterNumber(entirenum);
        }
    }
}
