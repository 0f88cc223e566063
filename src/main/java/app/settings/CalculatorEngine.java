/*
 * Core state of the calculator. The expression being typed is a chain of immutable ExpressionNode
 * snapshots: each edit pushes a new node, and undo steps back to the parent and takes its
 * open-bracket count. Key presses go through a map from button ids to Operation objects built by
 * initButtons, and those objects call back into append, openParen, closeParen and the memory
 * methods. Evaluation parses the text with ExpressionParser and formats results with
 * NumberFormatter. Results feed a history of at most 30 entries and an optional memory value, and
 * all of this moves to and from CalcPrefs.
 */
package app.settings;

import android.annotation.SuppressLint;

import app.calc.ops.BackOperation;
import app.calc.ops.ClearOperation;
import app.calc.ops.CloseBracketOperation;
import app.calc.ops.ConstantInput;
import app.calc.ops.DecimalPointOperation;
import app.calc.ops.EvaluateOperation;
import app.calc.ops.GroupOperation;
import app.calc.ops.MemoryOperation;
import app.calc.ops.NegateOperator;
import app.calc.ops.OpenBracketOperation;
import app.calc.ops.Operation;
import app.calc.ops.OperatorInput;
import app.calc.ops.ParenthesisOperation;
import app.calc.ops.SuffixInput;
import app.calc.ops.TextInput;

import app.calc.parser.ExpressionParser;

import java.math.BigDecimal;
import java.math.BigInteger;
import android.icu.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.noads.R;

import ru.almeto.components.lib.Util;

public class CalculatorEngine {
    /**
     * Top of the undo chain; null means the expression is empty.
     */
    private ExpressionNode current = null;
    /**
     * Tells whether memory holds a value; clearMemory only resets this flag, and the memory number
     * itself stays.
     */
    private boolean hasMemory;
    private final Hashtable<Integer, Operation> buttons = new Hashtable<>();
    private final ArrayList<HistoryEntry> history = new ArrayList<>();
    private BigDecimal memory;
    /**
     * Label text: the last evaluated expression, or the expression of a recalled history entry.
     */
    private String lastExpression = null;
    /**
     * Last preview that evaluated without error; it is kept when a later preview fails.
     */
    private String preview = null;
    /**
     * Count of brackets opened but not yet closed in the current text; each node stores a copy so
     * undo can restore it.
     */
    private int openBrackets = 0;
    /**
     * While this is non-null, isBusy is true and pressKey ignores keys; pressKeyFresh clears it.
     */
    private String pendingInput = null;

    // Rebuilds the undo chain from the saved ';'-separated texts and bracket counts.
    private void restoreNodes(String texts, String brackets) {
        this.current = null;
        if (!Util.IsNullOrEmpty(texts) && !Util.IsNullOrEmpty(brackets)) {
            String[] textParts = texts.split(";");
            String[] bracketParts = brackets.split(";");
            // If the counts do not match, the expression is left empty. For example, texts "1;1+"
            // with brackets "0;0" rebuild two nodes, with "1+" on top.
            if (textParts.length == bracketParts.length && textParts.length > 0) {
                for (int n = 0; n < textParts.length; ++n) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric count, and
                    // that exception propagates out of loadState.
                    this.current = new ExpressionNode(this.current, textParts[n], Integer.parseInt(bracketParts[n]));
                }

                this.openBrackets = this.current.getOpenBrackets();
            }
        }
    }

    /**
     * Replaces the display decimal separator with '.' so BigDecimal can read the text; for example
     * "3,5" becomes 3.5 when the separator is a comma.
     */
    public static BigDecimal parse(String text) {
        return new BigDecimal(text.replace(NumberFormatter.getInstance().getDecimalSeparator(), "."));
    }

    // Formats plainly when it fits the precision, otherwise switches to a significant-digit or scientific pattern.
    private String formatResult(BigDecimal value) {
        // The plain format is used when the integer digits (precision minus scale) fit the
        // precision and the value is either at least 1 in magnitude or has no more fraction digits
        // than the precision. For example, with precision 10, 123.45 has 5-2=3 integer digits and
        // is formatted plainly.
        if (value.precision() - value.scale() <= NumberFormatter.getInstance().getPrecision() && (!value.toBigInteger().equals(BigInteger.ZERO) || value.scale() <= NumberFormatter.getInstance().getPrecision())) {
            return NumberFormatter.getInstance().format(value);
        } else {
            String formatted = NumberFormatter.getInstance().format(value);
            int length;
            DecimalFormat format;
            StringBuilder pattern;
            // For values below one in magnitude, leading zeros after the separator are counted to
            // choose between a significant-digit pattern and scientific form.
            if (formatted.replace("-", "").startsWith("0")) {
                length = formatted.indexOf(NumberFormatter.getInstance().getDecimalSeparator());
                // Without a separator there is no fraction to inspect, so the plain format is
                // returned.
                if (length < 0) {
                    return NumberFormatter.getInstance().format(value);
                }

                String fraction = formatted.substring(length + 1);

                int zeros;
                for (zeros = 0; fraction.charAt(zeros) == '0'; ++zeros) {
                }

                // The formatter is cloned so that applyPattern does not change the shared
                // NumberFormatter pattern.
                format = (DecimalFormat) NumberFormatter.getInstance().getFormatter().clone();
                // If more than three significant digits remain after the zeros, a
                // significant-digit pattern is used. For example, precision 10 with 2 zeros gives
                // 10-2-1=7, which builds "@######". Otherwise the code falls back to four-digit
                // scientific form.
                if (NumberFormatter.getInstance().getPrecision() - zeros - 1 > 3) {
                    pattern = new StringBuilder("@");

                    for (int n = 1; n < NumberFormatter.getInstance().getPrecision() - zeros - 1; ++n) {
                        pattern.append("#");
                    }

                    format.applyPattern(pattern.toString());
                } else {
                    format.applyPattern("#.###E0");
                }

                return format.format(value);
            } else {
                // For large values, length is the number of digits in the formatted length minus
                // one, which serves as the exponent size. For example, a 12-character result gives
                // "11", so length is 2, and precision 10 yields "@######E0".
                length = String.valueOf(formatted.trim().length() - 1).length();
                format = (DecimalFormat) NumberFormatter.getInstance().getFormatter().clone();
                pattern = new StringBuilder("@");

                for (int n = 1; n < NumberFormatter.getInstance().getPrecision() - length - 1; ++n) {
                    pattern.append("#");
                }

                format.applyPattern(pattern.append("E0").toString());
                return format.format(value);
            }
        }
    }

    /**
     * Inserts text at a character position as a new undo node. With wrap, everything after the
     * position is enclosed in a bracket pair after the text, so "2+34" at position 2 with √
     * becomes 2+√ followed by an opening bracket, 34 and a closing bracket. The bracket count is
     * unchanged because the pair is balanced, and a position outside the text makes substring
     * throw.
     */
    public void insertAt(String text, int position, boolean wrap) {
        String result;
        if (wrap) {
            String head = this.getExpressionText().substring(0, position);
            String tail = this.getExpressionText().substring(position);
            result = head + text + Calculator.PAREN_OPEN + tail + Calculator.PAREN_CLOSE;
        } else {
            result = this.getExpressionText().substring(0, position) + text + this.getExpressionText().substring(position);
        }

        this.current = new ExpressionNode(this.current, result, this.openBrackets);
    }

    /**
     * Restores memory, history, label and the undo chain. A memory string that BigDecimal cannot
     * read, including null, resets memory to zero and marks it unset.
     */
    public void loadState() {
        CalcPrefs.CalcState prefsState = CalcPrefs.getInstance().loadState();
        this.hasMemory = prefsState.isMemory();

        try {
            this.memory = new BigDecimal(prefsState.getMemoryString());
        } catch (Exception e) {
            this.memory = BigDecimal.ZERO;
            this.hasMemory = false;
        }

        HashSet<String> records = prefsState.getHistory();
        if (records == null) {
            records = new HashSet<>();
        }

        // History is stored as a set, so order is recovered by sorting on the zero-padded position
        // prefix; for example "0001@..." sorts before "0002@...".
        this.history.clear();
        ArrayList<String> sorted = new ArrayList<>(records);
        Collections.sort(sorted);

        for (String record : sorted) {
            this.history.add(new HistoryEntry(record));
        }

        this.lastExpression = prefsState.getLastExpression();
        this.restoreNodes(prefsState.getExpression(), prefsState.getBrackets());
    }

    /**
     * Replaces the expression with the result text of the chosen entry and shows that entry's
     * expression as the label. The reset also drops the undo chain, and position counts from the
     * newest entry.
     */
    public void recallHistory(int position) {
        this.reset();
        this.append(this.history.get(position).result);
        this.lastExpression = this.history.get(position).expression;
    }

    /**
     * The count is raised before append so the new node stores the incremented value.
     */
    public void openParen() {
        ++this.openBrackets;
        this.append(Calculator.PAREN_OPEN);
    }

    /**
     * The newest entry goes to index 0, and the oldest entries at the end are dropped once the
     * list exceeds 30. The label becomes the evaluated expression.
     */
    public void pushHistory(BigDecimal value) {
        this.lastExpression = this.getExpressionText();
        HistoryEntry entry = new HistoryEntry();
        entry.expression = this.getExpressionText();
        entry.result = this.formatResult(value);
        this.history.add(0, entry);

        while (this.history.size() > 30) {
            this.history.remove(this.history.size() - 1);
        }

    }

    /**
     * Appends the memory number in display format through TextInput.
     */
    public void recallMemory() {
        (new TextInput(this)).appendText(NumberFormatter.getInstance().format(this.memory));
    }

    /**
     * The expression is evaluated first, so a failure throws before memory changes. When no memory
     * is set, the result is 0 minus the value, so 5 stores -5.
     */
    public void subtractFromMemory() throws CalculatorException, ParsingException {
        BigDecimal value = this.evaluate();
        if (this.hasMemory) {
            this.memory = this.memory.subtract(value);
        } else {
            this.memory = BigDecimal.ZERO.subtract(value);
        }

        this.hasMemory = true;
    }

    /**
     * Flattens the undo chain into two ';'-joined paths, oldest first, which restoreNodes reads
     * back. Each history record carries its index so the order survives the unordered set. memory
     * must be non-null here, as loadState ensures.
     */
    public synchronized void saveState() {
        String textPath = null;
        String bracketsPath = null;
        if (this.current != null) {
            textPath = this.current.getTextPath();
            bracketsPath = this.current.getOpenBracketsPath();
        }

        HashSet<String> records = new HashSet<>();
        int size = this.history.size();

        for (int n = 0; n < size; ++n) {
            records.add(this.history.get(n).toRecordString(n));
        }

        CalcPrefs.getInstance().saveState(textPath, bracketsPath, records, this.lastExpression, this.hasMemory, this.memory.toEngineeringString());
    }

    /**
     * Appends text followed by an opening bracket, and counts the bracket before the node is
     * stored.
     */
    public void appendGroup(String text) {
        ++this.openBrackets;
        this.append(text + Calculator.PAREN_OPEN);
    }

    /**
     * Works like subtractFromMemory, except that the first store takes the value itself.
     */
    public void addToMemory() throws CalculatorException, ParsingException {
        BigDecimal value = this.evaluate();
        if (this.hasMemory) {
            this.memory = this.memory.add(value);
        } else {
            this.memory = value;
        }

        this.hasMemory = true;
    }

    /**
     * Each edit stacks a new node over the old one and never changes the old one, which is what
     * makes undo possible.
     */
    public void append(String text) {
        this.current = new ExpressionNode(this.current, this.getExpressionText() + text, this.openBrackets);
    }

    /**
     * Takes the parent's stored bracket count. At the root the expression becomes empty with zero
     * open brackets, and with no node at all nothing happens.
     */
    public void undo() {
        if (this.current != null) {
            this.current = this.current.getParent();
            if (this.current != null) {
                this.openBrackets = this.current.getOpenBrackets();
            } else {
                this.openBrackets = 0;
            }
        }

    }

    public CalculatorEngine() {
        this.reset();
    }

    /**
     * History, memory, the label and the button map are left untouched.
     */
    public void reset() {
        this.openBrackets = 0;
        this.preview = null;
        this.current = null;
    }

    /**
     * Clears both the in-memory list and the persisted copy.
     */
    public void clearHistory() {
        this.history.clear();
        CalcPrefs.getInstance().clearHistory();
    }

    public void clearLabel() {
        this.lastExpression = null;
    }

    public void clearMemory() {
        this.hasMemory = false;
    }

    /**
     * Does nothing when no bracket is open, so the closing brackets never outnumber the opening
     * ones.
     */
    public void closeParen() {
        if (this.openBrackets > 0) {
            --this.openBrackets;
            this.append(Calculator.PAREN_CLOSE);
        }
    }

    /**
     * Clears the busy state first, so this key is handled even while input is pending.
     */
    public void pressKeyFresh(int id) throws CalculatorException, ParsingException {
        this.pendingInput = null;
        this.pressKey(id);
    }

    /**
     * Unknown ids and the busy state are ignored. The operation receives the id, so one operation
     * class such as MemoryOperation can tell its buttons apart.
     */
    public void pressKey(int id) throws CalculatorException, ParsingException {
        if (this.buttons.containsKey(id) && !this.isBusy()) {
            Operation operation = this.buttons.get(id);
            if (operation != null && !this.isBusy()) {
                operation.execute(id);
            }
        }

    }

    public void enterText(String text) {
        (new TextInput(this)).appendText(text);
    }

    public void enterNumber(BigDecimal value) {
        this.enterText(this.formatResult(value));
    }

    public BigDecimal evaluate() throws CalculatorException, ParsingException {
        return this.evaluateClosing(true);
    }

    /**
     * With closeBrackets, a closing bracket node is appended for each open bracket before parsing,
     * so "2×(3+4" gains one node that undo can remove.
     */
    public BigDecimal evaluateClosing(boolean closeBrackets) throws CalculatorException, ParsingException {
        if (closeBrackets) {
            while (this.openBrackets > 0) {
                this.closeParen();
            }
        }

        return ExpressionParser.parse(this.getExpressionText()).evaluate();
    }

    /**
     * Passes false so a preview never edits the expression. On any failure it returns the previous
     * preview, or null if there is none.
     */
    public String computePreview() {
        try {
            this.preview = this.formatResult(this.evaluateClosing(false));
        } catch (Exception e) {
        }

        return this.preview;
    }

    public synchronized String getExpressionText() {
        return this.current == null ? "" : this.current.getText();
    }

    /**
     * Returns the engine's own list, so changes made by callers affect the engine's history.
     */
    public List<HistoryEntry> getHistory() {
        return this.history;
    }

    public String getLabelText() {
        return this.lastExpression;
    }

    public BigDecimal getMemory() {
        return this.memory;
    }

    /**
     * Encloses the whole expression as a new node; the count stays the same because the pair is
     * balanced.
     */
    public void wrapInParens() {
        this.current = new ExpressionNode(this.current, Calculator.PAREN_OPEN + this.getExpressionText() + Calculator.PAREN_CLOSE, this.openBrackets);
    }

    public boolean isBusy() {
        return this.pendingInput != null;
    }

    public boolean hasHistory() {
        return this.history != null && this.history.size() > 0;
    }

    public boolean isMemorySet() {
        return this.hasMemory;
    }

    /**
     * Rebuilds the id-to-operation map with digit labels taken from NumberFormatter. The first
     * format call builds its formatters from the precision set at that moment.
     */
    public void initButtons() {
        this.buttons.clear();
        this.buttons.put(R.id.bt_0, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(0L)), this));
        this.buttons.put(R.id.bt_1, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(1L)), this));
        this.buttons.put(R.id.bt_2, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(2L)), this));
        this.buttons.put(R.id.bt_3, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(3L)), this));
        this.buttons.put(R.id.bt_4, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(4L)), this));
        this.buttons.put(R.id.bt_5, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(5L)), this));
        this.buttons.put(R.id.bt_6, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(6L)), this));
        this.buttons.put(R.id.bt_7, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(7L)), this));
        this.buttons.put(R.id.bt_8, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(8L)), this));
        this.buttons.put(R.id.bt_9, new TextInput(NumberFormatter.getInstance().format(BigDecimal.valueOf(9L)), this));
        // The 000 key enters three formatted zeros as a single text.
        this.buttons.put(R.id.bt_000, new TextInput(NumberFormatter.getInstance().format(BigDecimal.ZERO) + NumberFormatter.getInstance().format(BigDecimal.ZERO) + NumberFormatter.getInstance().format(BigDecimal.ZERO), this));
        // Plus and minus use the same operator class, and the id passed to execute tells them
        // apart, as it does for multiply and divide.
        this.buttons.put(R.id.bt_Plus, new NegateOperator(this));
        this.buttons.put(R.id.bt_Minus, new NegateOperator(this));
        this.buttons.put(R.id.bt_Multiply, new OperatorInput(this));
        this.buttons.put(R.id.bt_Divide, new OperatorInput(this));
        this.buttons.put(R.id.bt_OB, new OpenBracketOperation(this));
        this.buttons.put(R.id.bt_CB, new CloseBracketOperation(this));
        this.buttons.put(R.id.bt_SPower, new SuffixInput("²", this));
        this.buttons.put(R.id.bt_CPower, new SuffixInput("³", this));
        this.buttons.put(R.id.bt_Percent, new SuffixInput("%", this));
        this.buttons.put(R.id.bt_Fact, new SuffixInput("!", this));
        this.buttons.put(R.id.bt_Sin, new ParenthesisOperation("sin", this));
        this.buttons.put(R.id.bt_Cos, new ParenthesisOperation("cos", this));
        this.buttons.put(R.id.bt_Tan, new ParenthesisOperation("tan", this));
        this.buttons.put(R.id.bt_Log, new ParenthesisOperation("log", this));
        this.buttons.put(R.id.bt_Ln, new ParenthesisOperation("ln", this));
        this.buttons.put(R.id.bt_SRoot, new ParenthesisOperation("√", this));
        this.buttons.put(R.id.bt_CRoot, new ParenthesisOperation("³√", this));
        this.buttons.put(R.id.bt_Pi, new ConstantInput("π", this));
        this.buttons.put(R.id.bt_Exp, new ConstantInput("e", this));
        this.buttons.put(R.id.bt_Group, new GroupOperation(this));
        this.buttons.put(R.id.bt_MPlus, new MemoryOperation(this));
        this.buttons.put(R.id.bt_MMinus, new MemoryOperation(this));
        this.buttons.put(R.id.bt_MR, new MemoryOperation(this));
        this.buttons.put(R.id.bt_MC, new MemoryOperation(this));
        this.buttons.put(R.id.bt_Equal, new EvaluateOperation(this));
        this.buttons.put(R.id.bt_C, new ClearOperation(this));
        this.buttons.put(R.id.bt_Back, new BackOperation(this));
        this.buttons.put(R.id.bt_Point, new DecimalPointOperation(this));
    }

    /**
     * One history line, made of the evaluated expression and its formatted result.
     */
    public class HistoryEntry {
        public String expression;
        public String result;

        @SuppressLint({"DefaultLocale"})
        public String toRecordString(int position) {
            // Builds the stored form: a four-digit position, then '@', the expression, '@' and the
            // result. Position 3 gives "0003@2+2@4", and the padding keeps string order equal to
            // position order up to 9999.
            return String.format("%04d", position) + "@" + this.expression + "@" + this.result;
        }

        public HistoryEntry() {
        }

        /**
         * Reads the stored form back and drops the position prefix; a record with fewer than two
         * '@' throws ArrayIndexOutOfBoundsException.
         */
        public HistoryEntry(String record) {
            String[] parts = record.split("@");
            this.expression = parts[1];
            this.result = parts[2];
        }
    }
}
