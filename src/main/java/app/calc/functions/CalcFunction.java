/*
 * Empty marker interface; every entry of CalcFunctions.ALL is typed as one.
 */
package app.calc.functions;

public interface CalcFunction {
}
