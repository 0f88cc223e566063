/*
 * Checked error whose message is the parsing-error string resource from the Calculator instance.
 */
package app.settings;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.noads.R;

public class ParsingException extends Exception {
    public ParsingException() {
        super(Calculator.getInstance().getResources().getString(R.string.parsing_err));
    }
}
