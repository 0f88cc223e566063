/*
 * Base for every button action. It holds the CalculatorEngine that subclasses read and edit, and
 * declares execute, which takes the pressed button id. It also supplies one-character classifiers
 * that subclasses combine to decide what may follow the expression's last character. Digits and
 * the decimal separator come from NumberFormatter, so they follow its formatting, while operators
 * and parens come from Calculator constants.
 */
package app.calc.ops;

import app.settings.CalculatorEngine;
import app.settings.CalculatorException;
import app.settings.NumberFormatter;
import app.settings.ParsingException;
import ru.almeto.components.lib.Util;

import java.math.BigDecimal;

import ru.almeto.modern.calculator.lib.Calculator;

public abstract class Operation {
    private CalculatorEngine owner;

    public Operation(CalculatorEngine owner) {
        this.owner = owner;
    }

    /**
     * Subclasses that evaluate or touch memory let CalculatorException and ParsingException escape
     * through here.
     */
    public abstract void execute(int buttonId) throws CalculatorException, ParsingException;

    protected CalculatorEngine getCalculator() {
        return this.owner;
    }

    protected boolean isCloseParen(String text) {
        return Calculator.PAREN_CLOSE.equalsIgnoreCase(text);
    }

    protected boolean isConstant(String text) {
        // Constants are the single characters e and π.
        return Util.OneOf(true, text, "e", "π");
    }

    /**
     * Compares text with the ten strings NumberFormatter produces for 0 through 9, so a digit
     * matches only in the formatter's own form; the ten strings are formatted again on every call.
     */
    protected boolean isDigit(String text) {
        return Util.OneOf(
                true,
                text,
                NumberFormatter.getInstance().format(BigDecimal.valueOf(0L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(1L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(2L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(3L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(4L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(5L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(6L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(7L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(8L)),
                NumberFormatter.getInstance().format(BigDecimal.valueOf(9L))
        );
    }

    /**
     * Checks only for the hyphen-minus character, separately from Calculator.OPERATOR_MINUS.
     */
    protected boolean isNegativeSign(String text) {
        return "-".equalsIgnoreCase(text);
    }

    protected boolean isOpenParen(String text) {
        return Calculator.PAREN_OPEN.equalsIgnoreCase(text);
    }

    /**
     * The four arithmetic operators as the Calculator constants spell them.
     */
    protected boolean isBinaryOperator(String text) {
        return Util.OneOf(
                true,
                text,
                Calculator.OPERATOR_MINUS,
                Calculator.OPERATOR_PLUS,
                Calculator.OPERATOR_MULTIPLY,
                Calculator.OPERATOR_DIVIDE
        );
    }

    /**
     * Compares with the formatter's current separator, so the result depends on its settings.
     */
    protected boolean isDecimalPoint(String text) {
        return NumberFormatter.getInstance().getDecimalSeparator().equalsIgnoreCase(text);
    }

    /**
     * Symbols that close an operand: superscript three, superscript two, percent and factorial.
     */
    protected boolean isSuffix(String text) {
        return Util.OneOf(true, text, "³", "²", "%", "!");
    }
}
