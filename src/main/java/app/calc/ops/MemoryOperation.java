/*
 * Dispatches the memory buttons by their R.id: M+ and M- call addToMemory or subtractFromMemory,
 * MC calls clearMemory, and MR calls recallMemory only when isMemorySet is true.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;
import app.settings.CalculatorException;
import app.settings.ParsingException;

import ru.almeto.modern.calculator.noads.R;

public class MemoryOperation extends Operation {
    public MemoryOperation(CalculatorEngine owner) {
        super(owner);
    }

    /**
     * Exceptions from the engine's memory calls propagate to the caller unchanged.
     */
    public void execute(int buttonId) throws CalculatorException, ParsingException {
        String entirestatus = this.getCalculator().getExpressionText();
        if (buttonId == R.id.bt_MPlus || buttonId == R.id.bt_MMinus) {
            // M+ and M- do nothing on an empty expression, since there is no current value to add
            // or subtract.
            if (entirestatus.length() > 0) {
                if (buttonId == R.id.bt_MPlus) {
                    this.getCalculator().addToMemory();
                } else {
                    this.getCalculator().subtractFromMemory();
                }
            }
        } else if (buttonId == R.id.bt_MC) {
            this.getCalculator().clearMemory();
        } else if (buttonId == R.id.bt_MR && this.getCalculator().isMemorySet()) {
            this.getCalculator().recallMemory();
        }
    }
}
