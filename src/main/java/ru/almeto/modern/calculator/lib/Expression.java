/*
 * Keeps the calculator's input as a linked chain of Action snapshots, each holding the whole
 * expression text so far and the number of brackets still open, so one undo step is one pop.
 * Button ids map to Handler objects, and a handler acts only when its validate call returns no
 * error message. evaluate closes every open bracket and passes the text to Parser. Results become
 * text through significant-digit DecimalFormat patterns that shrink or switch to exponent form
 * when the text would not fit the display. setFormat must run before initialize or any formatting,
 * since both formats start as null. The stack, memory and history are saved to and loaded from the
 * default SharedPreferences.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Hashtable;

import app.settings.CalculatorException;
import app.settings.ParsingException;
import ru.almeto.components.lib.Util;
import ru.almeto.modern.calculator.lib.handlers.BackHandler;
import ru.almeto.modern.calculator.lib.handlers.ClearHandler;
import ru.almeto.modern.calculator.lib.handlers.CloseBracketHandler;
import ru.almeto.modern.calculator.lib.handlers.ConstantHandler;
import ru.almeto.modern.calculator.lib.handlers.DigitsHandler;
import ru.almeto.modern.calculator.lib.handlers.EvaluatorHandler;
import ru.almeto.modern.calculator.lib.handlers.GroupHandler;
import ru.almeto.modern.calculator.lib.handlers.Handler;
import ru.almeto.modern.calculator.lib.handlers.LeftSideFunctionHandler;
import ru.almeto.modern.calculator.lib.handlers.MemoryHandler;
import ru.almeto.modern.calculator.lib.handlers.OpenBracketHandler;
import ru.almeto.modern.calculator.lib.handlers.OperatorHandler;
import ru.almeto.modern.calculator.lib.handlers.PointHandler;
import ru.almeto.modern.calculator.lib.handlers.RightSideFunctionHandler;
import ru.almeto.modern.calculator.lib.handlers.SignHandler;
import ru.almeto.modern.calculator.lib.parsers.Parser;

public class Expression
{
	/**
	 * Top of the undo chain; null means the expression is empty.
	 */
	private Action stack;
	
	/**
	 * Maps a button view id to the handler that validates and applies that key; filled by
	 * initialize.
	 */
	private Hashtable<Integer, Handler> handlers; 

	/**
	 * Passed to each handler's validate call and used to reach the default SharedPreferences.
	 */
	private Context context;
	
	/**
	 * Message returned by the last validate call; null means no error, and while it is set
	 * enterPart ignores further input.
	 */
	private String error;

	/**
	 * Significant-digit format built by setFormat, also used by parseString and for the decimal
	 * separator.
	 */
	private DecimalFormat resFormat;
	
	/**
	 * Clone of resFormat with pattern "0", used only for zero so it prints as a plain 0.
	 */
	private DecimalFormat nillFormat;
	
	/**
	 * Expression text copied by putExpressionToHistory; null until then or after clearHistory.
	 */
	private String history;
	
	/**
	 * Display whose paint and measured width decide in checkValue whether a result fits.
	 */
	private TextView tv_Tablo;
	
	public static final String PREF_EXPRESSION = "Expression";
	
	public static final String PREF_BRACKETS = "Brackets";
	
	public static final String PREF_HISTORY = "History";
	
	public static final String PREF_MEMORY = "Memory";
	
	public static final String PREF_MEMORY_VALUE = "MemoryValue";
	
	/**
	 * Joins the per-action lists written by save, which load splits again.
	 */
	public static final String SEPARATOR = ";";
	
	/**
	 * Whether memory holds a value; the memory field keeps its last value even while this is
	 * false.
	 */
	private boolean hasMemory;
	
	private double memory;
	
	/**
	 * Character budget getResult uses when a value does not fit the display.
	 */
	private int symbolsCount = SYMBOLS_COUNT_NOT_SPECIFIED;
	
	/**
	 * Brackets opened but not yet closed; each Action stores the count current when it was made,
	 * so back can restore it.
	 */
	private int closeBrackets = 0;
	
	private char nillChar = '0';
	
	public static final int SYMBOLS_COUNT_NOT_SPECIFIED = -1;
							
	public Expression(Context context, TextView tv_Tablo)
	{
		this.stack = null;
		this.handlers = new Hashtable<Integer, Handler>();
		this.context = context;
		this.resFormat = null;
		this.nillFormat = null;
		this.history = null;
		this.symbolsCount = SYMBOLS_COUNT_NOT_SPECIFIED;
		this.error = null;
		this.tv_Tablo = tv_Tablo;
		// clear only resets the bracket count and the stack; history, memory and the formats are
		// left as set above.
		this.clear();
	}
	
	public void setSymbolsCount(int symbolsCount)
	{
		this.symbolsCount = symbolsCount;
	}

	public int getSymbolsCount()
	{
		return symbolsCount;
	}

	/**
	 * Digit keys take their text from getFormattedResult, so setFormat must be called first; the
	 * 000 key enters three formatted zeros at once. Keys that share a handler class get separate
	 * instances, and each handler later receives the pressed id in enter.
	 */
	public void initialize()
	{
		this.handlers.put(R.id.bt_0, new DigitsHandler(this.getFormattedResult(0d), this));
		this.handlers.put(R.id.bt_1, new DigitsHandler(this.getFormattedResult(1d), this));
		this.handlers.put(R.id.bt_2, new DigitsHandler(this.getFormattedResult(2d), this));
		this.handlers.put(R.id.bt_3, new DigitsHandler(this.getFormattedResult(3d), this));
		this.handlers.put(R.id.bt_4, new DigitsHandler(this.getFormattedResult(4d), this));
		this.handlers.put(R.id.bt_5, new DigitsHandler(this.getFormattedResult(5d), this));
		this.handlers.put(R.id.bt_6, new DigitsHandler(this.getFormattedResult(6d), this));
		this.handlers.put(R.id.bt_7, new DigitsHandler(this.getFormattedResult(7d), this));
		this.handlers.put(R.id.bt_8, new DigitsHandler(this.getFormattedResult(8d), this));
		this.handlers.put(R.id.bt_9, new DigitsHandler(this.getFormattedResult(9d), this));
		this.handlers.put(R.id.bt_000, new DigitsHandler(this.getFormattedResult(0d) + this.getFormattedResult(0d) + this.getFormattedResult(0d), this));
		this.handlers.put(R.id.bt_Plus, new SignHandler(this));
		this.handlers.put(R.id.bt_Minus, new SignHandler(this));
		this.handlers.put(R.id.bt_Multiply, new OperatorHandler(this));
		this.handlers.put(R.id.bt_Divide, new OperatorHandler(this));
		this.handlers.put(R.id.bt_OB, new OpenBracketHandler(this));
		this.handlers.put(R.id.bt_CB, new CloseBracketHandler(this));
		this.handlers.put(R.id.bt_SPower, new RightSideFunctionHandler("\u00B2", this));
		this.handlers.put(R.id.bt_CPower, new RightSideFunctionHandler("\u00B3", this));
		this.handlers.put(R.id.bt_Percent, new RightSideFunctionHandler("%", this));
		this.handlers.put(R.id.bt_Fact, new RightSideFunctionHandler("!", this));
		this.handlers.put(R.id.bt_Sin, new LeftSideFunctionHandler("sin", this));
		this.handlers.put(R.id.bt_Cos, new LeftSideFunctionHandler("cos", this));
		this.handlers.put(R.id.bt_Tan, new LeftSideFunctionHandler("tan", this));
		this.handlers.put(R.id.bt_Log, new LeftSideFunctionHandler("log", this));
		this.handlers.put(R.id.bt_Ln, new LeftSideFunctionHandler("ln", this));
		this.handlers.put(R.id.bt_SRoot, new LeftSideFunctionHandler("\u221A", this));
		this.handlers.put(R.id.bt_CRoot, new LeftSideFunctionHandler("\u00B3\u221A", this));
		this.handlers.put(R.id.bt_Pi, new ConstantHandler("\u03C0", this));
		this.handlers.put(R.id.bt_Exp, new ConstantHandler("e", this));
		this.handlers.put(R.id.bt_Group, new GroupHandler(this));
		this.handlers.put(R.id.bt_MPlus, new MemoryHandler(this));
		this.handlers.put(R.id.bt_MMinus, new MemoryHandler(this));
		this.handlers.put(R.id.bt_MR, new MemoryHandler(this));
		this.handlers.put(R.id.bt_MC, new MemoryHandler(this));
		this.handlers.put(R.id.bt_Equal, new EvaluatorHandler(this));
		this.handlers.put(R.id.bt_C, new ClearHandler(this));
		this.handlers.put(R.id.bt_Back, new BackHandler(this));
		this.handlers.put(R.id.bt_Point, new PointHandler(this));
	}
	
	public Action getStack()
	{
		return this.stack;
	}
	
	public void addToStack(String expression)
	{
		// Pushes a snapshot whose text is the current text plus the new piece, tagged with the
		// current bracket count; callers that open a bracket raise the count first, so the
		// snapshot includes it.
		this.stack = new Action(this.stack, this.getExpression() + expression, this.closeBrackets);
	}
	
	public String getExpression()
	{
		if (this.stack == null)
			return "";
		
		return this.stack.getExpression();
	}
	
	public String getHistory()
	{
		return this.history;
	}
	
	public void clear()
	{
		this.closeBrackets = 0;
		this.stack = null;
	}

	public void clearHistory()
	{
		this.history = null;
	}
	
	public void enter(int id) throws CalculatorException, ParsingException
	{
		// Starts a fresh key press by clearing any earlier error before dispatching.
		this.error = null;
		
		this.enterPart(id);
	}

	public void enterPart(int id) throws CalculatorException, ParsingException
	{
		// Unknown ids and input that arrives while an error is pending are dropped silently;
		// validate's result becomes the new error, and enter runs only when it is null.
		if (!handlers.containsKey(id) || this.hasError())
			return;
		
		Handler handler = handlers.get(id);
		this.error = handler.validate(this.context);
		
		if (!this.hasError())
			handler.enter(id);
	}

	/**
	 * Enters text through a DigitsHandler that is not in the handler table, so no validate call is
	 * made.
	 */
	public void enterValue(String value)
	{
		(new DigitsHandler(this)).enter(value);
	}
	
	/**
	 * Converts through getResult, which may shorten the number or switch it to exponent form so it
	 * fits the display.
	 */
	public void enterValue(double value)
	{
		this.enterValue(this.getResult(value));
	}
	
	public boolean hasError()
	{
		return this.error != null;
	}
	
	public String getErrorMessage()
	{
		return this.error;
	}
	
	/**
	 * Pops one snapshot and takes the bracket count from the new top, or zero once the chain is
	 * empty; on an empty chain it does nothing.
	 */
	public void back()
	{
		if (this.stack == null)
			return;
		
		this.stack = this.stack.getPreviousAction();

		if (this.stack != null)
			this.closeBrackets = this.stack.getCloseBrackets();
		else
			this.closeBrackets = 0;
	}

	/**
	 * Adds a prefix function such as sin together with its opening bracket, which counts as one
	 * more bracket to close.
	 */
	public void addLeftSideFunction(String function)
	{
		this.closeBrackets++;
		this.addToStack(function + "(");
	}

	public void openBracket()
	{
		this.closeBrackets++;
		this.addToStack("(");
	}

	public void closeBracket()
	{
		// Closing with no bracket open is ignored, so the count never goes negative.
		if (this.closeBrackets > 0)
		{
			this.closeBrackets--;
			this.addToStack(")");
		}
	}

	/**
	 * Wraps the whole current text in brackets as a new snapshot; the open count does not change,
	 * since the pair is balanced.
	 */
	public void groupBracket()
	{
		this.stack = new Action(this.stack, "(" + this.getExpression() + ")", this.closeBrackets);
	}

	public boolean hasMemory()
	{
		return this.hasMemory;
	}
	
	/**
	 * Closes every open bracket first, each as its own snapshot, then parses the full text; for
	 * example sin(2+(3 with two brackets open becomes sin(2+(3)). The added brackets stay in the
	 * stack after evaluation.
	 */
	public double evaluate() throws CalculatorException, ParsingException
	{
		while (this.closeBrackets > 0)
			this.closeBracket();
				
		return Parser.parse(this.getExpression()).evaluate();
	}
	
	/**
	 * Parses with the display format and rejects trailing text: for 12a parsing stops at index 2,
	 * which is not the length 3, so ParseException is thrown.
	 */
	public double parseString(String string) throws ParseException
	{
		ParsePosition parsePosition = new ParsePosition(0);
		Number number = this.resFormat.parse(string, parsePosition);
		
		if (parsePosition.getIndex() != string.length()) 
	    	throw new ParseException("Incorrect format", 0);
		
	    return number.doubleValue();
	}
	
	public void putExpressionToHistory()
	{
		this.history = this.getExpression();
	}
	
	/**
	 * Builds a pattern of one @ followed by scale-1 #, meaning one to scale significant digits;
	 * scale 4 gives @### and formats 3.14159 as 3.142. A scale below 2 leaves just @.
	 */
	public void setFormat(int scale)
	{
		String formatPattern = "@";
		for (int i = 1; i < scale; i++)
			formatPattern += "#";
		
		this.resFormat = new DecimalFormat();
		this.resFormat.applyPattern(formatPattern);
		
		// Cloned so the zero format keeps the same symbols, then given pattern 0.
		this.nillFormat = (DecimalFormat)this.resFormat.clone();
		this.nillFormat.applyPattern("0");
	}
	
	public DecimalFormat getFormat()
	{
		return this.resFormat;
	}
	
	public String getFormattedResult(double number)
	{
		// Zero goes through the plain 0 pattern, and every other value through the
		// significant-digit pattern.
		if (number == 0d)
			return this.nillFormat.format(number);
		else
			return this.resFormat.format(number);
	}
	
	public String getDecimalSeparator()
	{
		return Character.toString(this.resFormat.getDecimalFormatSymbols().getDecimalSeparator());
	}
	
	private String getResult(double number)
	{
		// Returns the normal text when it fits the display; otherwise reshapes it using
		// symbolsCount as the character budget.
		if (this.checkValue(number))
			return this.getFormattedResult(number);
		
		String value = this.getFormattedResult(number);
		
		// For magnitudes below one, the leading zeros of the fraction use up part of the budget,
		// leaving symbolsCount - zeroCount - 1 significant digits. With symbolsCount 10 and text
		// 0.000123, zeroCount is 3 and 6 digits remain, which gives the pattern @#####; if 3 or
		// fewer remain, the fixed exponent form #.###E0 is used.
		if (value.replace("-", "").startsWith("0"))
		{
			value.split(this.getDecimalSeparator());
			String fraction = value.substring(value.indexOf(this.getDecimalSeparator()) + 1);
			DecimalFormat formatter = null;
			int zeroCount = 0;
			
			// count leading zeros of the fractional part
			while (fraction.charAt(zeroCount) == '0')
				zeroCount++;
			
			formatter = (DecimalFormat)this.resFormat.clone();
			
			if ((this.symbolsCount - zeroCount - 1) > 3)
			{
				String formatPattern = "@";
				for (int i = 1; i < (this.symbolsCount - zeroCount - 1); i++)
					formatPattern += "#";
				
				formatter.applyPattern(formatPattern);
			}
			else
				formatter.applyPattern("#.###E0");
			
			return formatter.format(number);
		}
		else
		{
			// Larger magnitudes switch to exponent form: integralCount is the digit count of the
			// text length minus one, and the mantissa gets symbolsCount - integralCount - 1
			// significant digits. For a 12-character text, 11 has 2 digits, so with symbolsCount
			// 10 the pattern is @######E0.
			int integralCount = String.valueOf(value.trim().length() - 1).length();
			DecimalFormat formatter = (DecimalFormat)this.resFormat.clone();
			String formatPattern = "@";
			
			for (int i = 1; i < (this.symbolsCount - integralCount - 1); i++)
				formatPattern += "#";
			
			formatPattern += "E0";
			
			formatter.applyPattern(formatPattern);
			
			return formatter.format(number);
		}
	}
	
	private boolean checkValue(double number)
	{
		Paint paint = this.tv_Tablo.getPaint();
		String text = this.getFormattedResult(number);
		
		// Adds a minus sign when there is none, so a value fits only if its negative would fit
		// too; the result is compared against the view's measured width.
		if (!text.startsWith("-"))
			text = "-" + text;
		
		float textWidth = paint.measureText(text);
		
		return textWidth < this.tv_Tablo.getMeasuredWidth();
	}
	
	public void addMemory() throws CalculatorException, ParsingException
	{
		// Evaluating closes the expression's open brackets; the result starts memory when none is
		// held, or is added to it otherwise.
		double temp = this.evaluate();
		
		if (this.hasMemory)
			this.memory += temp;
		else
			this.memory = temp;

		this.hasMemory = true;
	}
	
	public void removeMemory() throws CalculatorException, ParsingException
	{
		// Works like addMemory but subtracts; with no memory held it stores the negated value.
		double temp = this.evaluate();
		
		if (this.hasMemory)
			this.memory -= temp;
		else
			this.memory = 0d - temp;

		this.hasMemory = true;
	}
	
	public void clearMemory()
	{
		// Only drops the flag; the old value stays and is still saved, but the next add or remove
		// overwrites it.
		this.hasMemory = false;
	}
	
	public void putMemory()
	{
		(new DigitsHandler(this)).enter(this.getFormattedResult(memory));
	}
    
    public void save()
    {
    	String expression = null;
		String brackets = null;
		
		// With an empty stack both lists are stored as null.
		if (this.stack != null)
		{
			expression = this.stack.prepareExpression();
			brackets = this.stack.prepareBrackets();
		}
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString(PREF_EXPRESSION, expression);
		editor.putString(PREF_BRACKETS, brackets);
		editor.putString(PREF_HISTORY, this.history);
		editor.putBoolean(PREF_MEMORY, this.hasMemory);
		// SharedPreferences has no double type, so the memory is stored as its raw long bits;
		// commit writes synchronously.
		editor.putLong(PREF_MEMORY_VALUE, Double.doubleToRawLongBits(this.memory));
		
		editor.commit();
    }
    
    public void load()
    {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		String expressions = preferences.getString(PREF_EXPRESSION, null);
    	String brackets = preferences.getString(PREF_BRACKETS, null);
    	this.hasMemory = preferences.getBoolean(PREF_MEMORY, false);
    	// Reverses the raw-bits encoding from save; the default of 0 bits decodes to 0.0.
    	this.memory = Double.longBitsToDouble(preferences.getLong(PREF_MEMORY_VALUE, 0l));
    	this.history = preferences.getString(PREF_HISTORY, null);
    	
    	// Restores nothing from the stack unless both lists are present and have the same number
    	// of entries; memory and history are restored either way.
    	if (Util.IsNullOrEmpty(expressions) || Util.IsNullOrEmpty(brackets))
    		return;
    	
		String[] listExpressions = expressions.split(SEPARATOR);
		String[] listBrackets = brackets.split(SEPARATOR);
		
		if (listExpressions.length != listBrackets.length || listExpressions.length <= 0)
			return;
    	
    	// Each entry is linked on top of the one before it, so the last entry in the list becomes
    	// the top of the stack.
    	for (int number = 0; number < listExpressions.length; number++)
    		this.stack = new Action(this.stack, listExpressions[number], Integer.parseInt(listBrackets[number]));
    	
    	// The open-bracket count comes from the restored top snapshot.
    	this.closeBrackets = this.stack.getCloseBrackets();
    }
}
