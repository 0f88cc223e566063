/*
 * Dispatches parsing over one shared, ordered list of parsers: parseNext asks each in turn, keeps
 * the first non-null evaluator and throws ParsingException when none accepts the text. The list
 * starts empty, so initialize must run before parse. Subparsers call parseNext on their operands
 * with the same EvalContext, which makes the whole parse recursive.
 */
package ru.almeto.modern.calculator.lib.parsers;

import java.util.ArrayList;

import ru.almeto.modern.calculator.lib.EvalContext;
import app.settings.ParsingException;
import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public abstract class Parser<T extends Evaluator> {

    /**
     * Static and shared by every caller; initialize appends to it without clearing.
     */
    private static ArrayList<Parser> parserList = new ArrayList<Parser>();

    public static void initialize() {
        // Order sets precedence: groups go first, constants, keys and plain numbers next, then +
        // and − before × and ÷ so they bind loosest, and SignParser last.
        parserList.add(new GroupParser());
        parserList.add(new PiParser());
        parserList.add(new ExpParser());
        parserList.add(new LinkParser());
        parserList.add(new NumberParser());
        parserList.add(new PlusMinusParser());
        parserList.add(new MultiplyDivisionParser());
        parserList.add(new PercentParser());
        parserList.add(new SPowerParser());
        parserList.add(new CPowerParser());
        parserList.add(new FactorialParser());
        parserList.add(new SinusParser());
        parserList.add(new CosinusParser());
        parserList.add(new TanParser());
        parserList.add(new LogParser());
        parserList.add(new SRootParser());
        parserList.add(new CRootParser());
        parserList.add(new LnParser());
        parserList.add(new SignParser());
    }

    public static Evaluator parse(String expression) throws ParsingException {
        // Each top-level parse gets a fresh EvalContext, so group keys never carry over between
        // expressions.
        EvalContext context = new EvalContext();
        return parseNext(expression, context);
    }

    public static Evaluator parseNext(String expression, EvalContext context) throws ParsingException {
        Evaluator lastEvaluator = null;
        for (Parser parser : parserList) {
            lastEvaluator = parser.parse(expression, context);
            if (lastEvaluator != null) {
                break;
            }
        }
        if (lastEvaluator != null) {
            return lastEvaluator;
        } else {
            // Reached when every parser returned null for this text.
            throw new ParsingException();
        }
    }

    public abstract T parse(String expression, EvalContext context) throws ParsingException;
}
