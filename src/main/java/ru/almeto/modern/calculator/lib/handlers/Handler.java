/*
 * Base for key handlers. Each handler holds the shared Expression it edits, and its enter inspects
 * the input's last character with the helpers here before changing anything. The helpers compare
 * one-character strings against fixed symbol sets, so operators, brackets, constants and postfix
 * functions are recognised by their display glyphs. Digits and the decimal separator come from the
 * Expression, so they follow its formatting.
 */
package ru.almeto.modern.calculator.lib.handlers;

import android.content.Context;

import ru.almeto.components.lib.Util;
import app.settings.CalculatorException;
import ru.almeto.modern.calculator.lib.Expression;
import app.settings.ParsingException;

public abstract class Handler {

    private Expression expression;

    public Handler(Expression expression) {
        this.expression = expression;
    }

    protected Expression getExpression() {
        return this.expression;
    }

    protected boolean isDigit(String c) {
        // Digits are matched against the Expression's own formatting of 0 to 9, not against fixed
        // characters.
        return Util.OneOf(true, c,
                expression.getFormattedResult(0), // 0
                expression.getFormattedResult(1), // 1
                expression.getFormattedResult(2), // 2
                expression.getFormattedResult(3), // 3
                expression.getFormattedResult(4), // 4
                expression.getFormattedResult(5), // 5
                expression.getFormattedResult(6), // 6
                expression.getFormattedResult(7), // 7
                expression.getFormattedResult(8), // 8
                expression.getFormattedResult(9));// 9
    }

    protected boolean isPoint(String c) {
        // Compared against whatever separator the Expression reports, ignoring case.
        return expression.getDecimalSeparator().equalsIgnoreCase(c);
    }

    protected boolean isConstant(String c) {
        return Util.OneOf(true, c,
                "e", // Exp
                "π"  // PI
        );
    }

    protected boolean isOpenBracket(String c) {
        return "(".equalsIgnoreCase(c);
    }

    protected boolean isCloseBracket(String c) {
        return ")".equalsIgnoreCase(c);
    }

    protected boolean isOperator(String c) {
        // These are the typographic minus, times and divide signs that OperatorHandler inserts;
        // the ASCII hyphen is not among them.
        return Util.OneOf(true, c,
                "−",  // Minus
                "+",  // Plus
                "×",  // Multiply
                "÷"); // Divide
    }

    protected boolean isMinusSign(String c) {
        // Checks the ASCII hyphen, which is distinct from the minus sign that isOperator accepts.
        return "-".equalsIgnoreCase(c);
    }

    /**
     * Symbols written after an operand: cube, square, percent and factorial.
     */
    protected boolean isRightSideFunction(String c) {
        return Util.OneOf(true, c,
                "³",  // CPower
                "²",  // SPower
                "%",  // Percent
                "!"); // Factorial
    }

    /**
     * id is the pressed view's resource id; some handlers branch on it and others ignore it.
     */
    public abstract void enter(int id) throws CalculatorException, ParsingException;

    public abstract String validate(Context context);
}
