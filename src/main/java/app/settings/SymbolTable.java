package app.settings;

import java.util.Hashtable;

import app.calc.symbols.Symbol;

public class SymbolTable {
    private int placeholderCounter = 0;
    private final Hashtable<String, Symbol> symbols = new Hashtable<>();

    public void register(String name, Symbol symbol) {
        symbols.put(name, symbol);
    }

    public Symbol lookup(String name) {
        return symbols.get(name);
    }

    public String nextPlaceholder() {
        // Counter 3 gives "$L3$"; each call returns a new, never reused name.
        String result = String.format("$L%1$s$", placeholderCounter);
        placeholderCounter++;
        return result;
    }
}
