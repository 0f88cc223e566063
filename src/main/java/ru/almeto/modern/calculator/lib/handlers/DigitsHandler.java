/*
 * Appends digit text to the shared Expression unless the input ends with a constant, so no number
 * is joined directly onto a constant.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.modern.calculator.lib.Expression;

public class DigitsHandler extends Handler {

    /**
     * Stays null with the one-argument constructor, and then enter(int) does nothing unless
     * enter(String) is called directly.
     */
    String digit = null;

    public DigitsHandler(Expression expression) {
        super(expression);
    }

    public DigitsHandler(String digit, Expression expression) {
        super(expression);

        this.digit = digit;
    }

    /**
     * The key id is ignored, and the digit string fixed at construction decides what is typed.
     */
    @Override
    public void enter(int id) {
        enter(digit);
    }

    public void enter(String digit) {
        if (digit == null) return;

        String text = getExpression().getExpression();

        boolean fgOk = true;

        if (text.length() > 0) {
            final String c = text.substring(text.length() - 1);

            if (isConstant(c)) {
                fgOk = false;
            }
        }

        if (fgOk) {
            // Add symbols of the digits one by one
            for (char c : digit.toCharArray()) {
                // Each character goes in as its own stack entry, so "00" becomes two entries.
                getExpression().addToStack(Character.toString(c));
            }
        }
    }

    @Override
    public String validate(Context context) {
        return null;
    }


}
