/*
 * Operation for the back key: whatever button id arrives, it calls undo on the owning engine.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;

public class BackOperation extends Operation {
    public BackOperation(CalculatorEngine owner) {
        super(owner);
    }

    @Override
    public void execute(int buttonId) {
        this.getCalculator().undo();
    }
}
