/*
 * Maps names to Evaluator objects and hands out unique placeholder names from a counter that only
 * grows.
 */
package app.settings;

import java.util.Hashtable;

import ru.almeto.modern.calculator.lib.evaluators.Evaluator;

public class SymbolTable {
    private int placeholderCounter = 0;
    private final Hashtable<String, Evaluator> symbols = new Hashtable<>();

    public void register(String name, Evaluator symbol) {
        symbols.put(name, symbol);
    }

    public Evaluator lookup(String name) {
        return symbols.get(name);
    }

    public String nextPlaceholder() {
        // Counter 0 gives "$L0$", and the next call gives "$L1$".
        String result = String.format("$L%1$s$", placeholderCounter);
        placeholderCounter++;
        return result;
    }
}
