/*
 * A CalcFunction that also reports its symbol string through getSymbol.
 */
package app.calc.functions;

public interface SymbolFunction extends CalcFunction {
    String getSymbol();
}
