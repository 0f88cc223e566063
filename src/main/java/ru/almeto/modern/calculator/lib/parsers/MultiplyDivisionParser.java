/*
 * Splits text at its rightmost × or ÷ that is not in a sign position, using BinaryParser, and
 * builds a MultiplyEvaluator for × and a DivisionEvaluator for anything else.
 */
package ru.almeto.modern.calculator.lib.parsers;

import ru.almeto.modern.calculator.lib.evaluators.BinaryEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.DivisionEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.MultiplyEvaluator;

public class MultiplyDivisionParser extends BinaryParser<BinaryEvaluator> {

    public MultiplyDivisionParser() {
        addOperator("\u00d7");
        addOperator("\u00f7");
    }

    @Override
    protected BinaryEvaluator getEvaluator(String operator, Evaluator leftValue, Evaluator rightValue) {
        // Splitting at the last operator makes 8÷4÷2 become (8÷4)÷2, so 1, evaluated left to
        // right.
        if ("\u00d7".equalsIgnoreCase(operator)) {
            return new MultiplyEvaluator(leftValue, rightValue);
        } else {
            return new DivisionEvaluator(leftValue, rightValue);
        }
    }
}
