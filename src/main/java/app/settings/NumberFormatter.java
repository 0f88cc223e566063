/*
 * Singleton that holds the shared ICU DecimalFormat for displaying numbers. The formatters are
 * built lazily on first use from the precision set at that time: the main one shows at most that
 * many significant digits, while zero uses a separate "0" pattern. Later setPrecision calls change
 * nothing until initFormatters runs again.
 */
package app.settings;

import java.math.BigDecimal;
import android.icu.text.DecimalFormat;

public class NumberFormatter {
    private static NumberFormatter instance;
    private DecimalFormat formatter = null;
    private DecimalFormat zeroFormatter = null;
    private int precision = -1;

    private NumberFormatter() {
    }

    private DecimalFormat formatterFor(BigDecimal value) {
        if (this.formatter == null) {
            this.initFormatters();
        }

        // compareTo ignores scale, so 0.00 also gets the zero formatter.
        return BigDecimal.ZERO.compareTo(value) == 0 ? this.zeroFormatter : this.formatter;
    }

    public static NumberFormatter getInstance() {
        if (instance == null) {
            instance = new NumberFormatter();
        }

        return instance;
    }

    public String getDecimalSeparator() {
        return Character.toString(this.getFormatter().getDecimalFormatSymbols().getDecimalSeparator());
    }

    public String getExponentSeparator() {
        return this.getFormatter().getDecimalFormatSymbols().getExponentSeparator();
    }

    public DecimalFormat getFormatter() {
        // Passing a nonzero value means the main formatter is always returned.
        return this.formatterFor(BigDecimal.valueOf(100L));
    }

    public String format(BigDecimal value) {
        return this.formatterFor(value).format(value);
    }

    public int getPrecision() {
        return this.precision;
    }

    public boolean isPrecisionUnset() {
        return this.precision == -1;
    }

    public void initFormatters() {
        StringBuilder pattern = new StringBuilder("@");

        // Precision 4 builds "@###", meaning one to four significant digits; with precision unset
        // (-1) the pattern is just "@".
        for (int n = 1; n < this.precision; ++n) {
            pattern.append("#");
        }

        this.formatter = new DecimalFormat();
        this.formatter.applyPattern(pattern.toString());
        this.zeroFormatter = (DecimalFormat) this.formatter.clone();
        this.zeroFormatter.applyPattern("0");
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
