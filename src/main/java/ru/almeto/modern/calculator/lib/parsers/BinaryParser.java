package ru.almeto.modern.calculator.lib.parsers;

import java.util.ArrayList;

import ru.almeto.modern.calculator.lib.EvalContext;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.BinaryEvaluator;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;
import ru.almeto.modern.calculator.lib.evaluators.PercentEvaluator;

/**
 * Splits an expression at the rightmost occurrence of any registered operator, so operators of one
 * level group left to right: "8−3−2" becomes (8−3)−2.
 */
public abstract class BinaryParser<T extends BinaryEvaluator> extends Parser<T> {

    private ArrayList<String> operators = new ArrayList<String>();

    /**
     * Duplicates are skipped so each operator is searched once.
     */
    protected void addOperator(String operator) {
        if (!operators.contains(operator)) {
            operators.add(operator);
        }
    }

    @Override
    public T parse(String expression, EvalContext context) throws ParsingException {
        String foundOperator = null;
        int operatorIndex = -1;
        // Across all operators the largest index wins, so "6×2÷3" splits at the division.
        for (String operator : operators) {
            if (expression.contains(operator)) {
                int index = expression.lastIndexOf(operator);
                // A sign is no operator: skip one at the start, after an operator or after the
                // exponent E, as in "-3", "2×-3" or "1.2E-5".
                while (index == 0 || index > 0 && "+-\u2212\u00d7\u00f7E".indexOf(expression.charAt(index - 1)) >= 0) {
                    index = expression.lastIndexOf(operator, index - 1);
                }
                if (index > operatorIndex) {
                    operatorIndex = index;
                    foundOperator = operator;
                }
            }
        }
        if (operatorIndex >= 0) {
            String leftValueString = expression.substring(0, operatorIndex);
            // Assumes single-character operators; the right side starts one character past the
            // operator.
            String rightValueString = expression.substring(operatorIndex + 1, expression.length());
            Evaluator leftValue = Parser.parseNext(leftValueString, context);
            Evaluator rightValue = Parser.parseNext(rightValueString, context);
            // A percent on the right of + or − needs the left operand, so "200+10%" can relate 10%
            // to 200; after × or ÷ it stays a plain fraction, so "200×10%" gives 20.
            if (rightValue.getClass() == PercentEvaluator.class && this instanceof PlusMinusParser) {
                ((PercentEvaluator) rightValue).setLeftValue(leftValue);
            }
            return getEvaluator(foundOperator, leftValue, rightValue);
        }
        // Returns null when no operator is present so the next parser is tried.
        return null;
    }

    protected abstract T getEvaluator(String operator, Evaluator leftValue, Evaluator rightValue);
}
