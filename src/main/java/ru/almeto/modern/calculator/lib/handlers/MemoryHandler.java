/*
 * Routes the four memory keys by view id to the memory operations of the shared Expression.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.R;

public class MemoryHandler extends Handler {

    public MemoryHandler(Expression expression) {
        super(expression);
    }

    @Override
    public void enter(int id) throws CalculatorException, ParsingException {

        String text = getExpression().getExpression();

        // Memory plus and minus need non-empty input and do nothing on empty input; an id outside
        // the four keys matches no branch and is ignored.
        if (id == R.id.bt_MPlus || id == R.id.bt_MMinus) {
            if (text.length() > 0) {

                if (id == R.id.bt_MPlus) {
                    getExpression().addMemory();
                } else {
                    getExpression().removeMemory();
                }

            }
        } else if (id == R.id.bt_MC) {
            // Clearing memory has no precondition.
            getExpression().clearMemory();
        } else if (id == R.id.bt_MR) {
            // Recall only inserts a value when memory holds one, so recall on empty memory changes
            // nothing.
            if (getExpression().hasMemory()) {
                getExpression().putMemory();
            }
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }
}
