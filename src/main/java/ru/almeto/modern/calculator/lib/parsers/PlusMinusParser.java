package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.BinaryEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.MinusEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.SumEvaluator;

/**
 * Handles +, the ASCII minus and the Unicode minus sign; a minus that is a sign is left to
 * SignParser (see BinaryParser).
 */
public class PlusMinusParser extends BinaryParser<BinaryEvaluator> {

    public PlusMinusParser() {
        addOperator("+");
        addOperator("-");
        addOperator("\u2212");
    }

    @Override
    protected BinaryEvaluator getEvaluator(String operator, Evaluator leftValue, Evaluator rightValue) {
        // Any operator other than "+" is treated as subtraction.
        if ("+".equals(operator)) {
            return new SumEvaluator(leftValue, rightValue);
        } else {
            return new MinusEvaluator(leftValue, rightValue);
        }
    }
}
