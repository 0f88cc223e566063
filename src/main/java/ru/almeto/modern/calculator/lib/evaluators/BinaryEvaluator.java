/*
 * Base for two-operand nodes: each subclass combines the values of the left and right child trees
 * in its own evaluate.
 */
package ru.almeto.modern.calculator.lib.evaluators;

public abstract class BinaryEvaluator extends Evaluator {

    protected Evaluator left;
    protected Evaluator right;

    public BinaryEvaluator(Evaluator left, Evaluator right) {
        this.left = left;
        this.right = right;
    }
}
