/*
 * Wraps an Evaluator that Parser builds from an expression string, and turns the evaluator's
 * double result into a BigDecimal, rejecting values that have no decimal form.
 */
package app.calc.parser;

import java.math.BigDecimal;

import app.settings.CalculatorException;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.parsers.Parser;
import ru.almeto.modern.calculator.noads.R;

public class ExpressionParser {
    static {
        // Runs once when the class loads, so it always comes before the first parse.
        Parser.initialize();
    }

    private final Evaluator evaluator;

    private ExpressionParser(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    public static ExpressionParser parse(String expression) throws ParsingException {
        return new ExpressionParser(Parser.parse(expression));
    }

    public BigDecimal evaluate() throws CalculatorException {
        double value = evaluator.evaluate();
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new CalculatorException(R.string.value_err);
        }
        // valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its long binary
        // expansion; NaN or infinity would throw NumberFormatException here, hence the check
        // above.
        return BigDecimal.valueOf(value);
    }
}
