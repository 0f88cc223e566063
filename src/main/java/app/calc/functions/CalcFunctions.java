/*
 * Gathers one instance of each expression parser into a single fixed list typed as CalcFunction,
 * so code can walk all functions without naming each parser. Arrays.asList gives a fixed-size
 * list: add or remove throws UnsupportedOperationException, while set still replaces an element.
 */
package app.calc.functions;

import java.util.Arrays;
import java.util.List;

import ru.almeto.modern.calculator.lib.parsers.CPowerParser;
import ru.almeto.modern.calculator.lib.parsers.CRootParser;
import ru.almeto.modern.calculator.lib.parsers.CosinusParser;
import ru.almeto.modern.calculator.lib.parsers.FactorialParser;
import ru.almeto.modern.calculator.lib.parsers.LnParser;
import ru.almeto.modern.calculator.lib.parsers.LogParser;
import ru.almeto.modern.calculator.lib.parsers.PercentParser;
import ru.almeto.modern.calculator.lib.parsers.SPowerParser;
import ru.almeto.modern.calculator.lib.parsers.SRootParser;
import ru.almeto.modern.calculator.lib.parsers.SinusParser;
import ru.almeto.modern.calculator.lib.parsers.TanParser;

public final class CalcFunctions {
    // The parsers' prefix functions, then their suffix functions.
    public static final List<CalcFunction> ALL = Arrays.asList(
            new SinusParser(), new CosinusParser(), new TanParser(), new LogParser(), new LnParser(),
            new SRootParser(), new CRootParser(),
            new SPowerParser(), new CPowerParser(), new PercentParser(), new FactorialParser());

    /**
     * Private so the class is never instantiated.
     */
    private CalcFunctions() {
    }
}
