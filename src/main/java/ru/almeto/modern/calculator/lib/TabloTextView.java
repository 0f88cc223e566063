/*
 * A text view that fits an expression on one line by shrinking its text size. If even the minimum
 * size wraps, it inserts line breaks before operators so operands are not split. onLayout fits
 * again only when the text or bounds changed, and the fitted text is saved so the relayout caused
 * by setText stops there.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;
import android.graphics.Point;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.almeto.modern.calculator.lib.fragments.AutoFitFragment;
import ru.almeto.modern.calculator.noads.R;

public class TabloTextView extends AppCompatTextView {
	private String lastText = null;
	private final Point lastMeasuredSize = new Point();
	/**
	 * Bounds start at -1, so the first layout always counts as changed.
	 */
	private int lastLeft = -1;
	private int lastRight = -1;
	private int lastTop = -1;
	private int lastBottom = -1;

	public TabloTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	private void fitText(String text, int left, int right) {
		// Without a layout there is nothing to measure. Only the null-layout case is logged to
		// Crashlytics.
		if (getLayout() == null || getLayout().getWidth() < 0 || (right - left) < 0) {
			if (this.getLayout() == null) {
				FirebaseCrashlytics.getInstance().log("Value: " + text);
				FirebaseCrashlytics.getInstance()
						.recordException(new Exception("Layout is null during calcTabloText"));
			}
			return;
		}

		// A copy, so measuring at trial sizes leaves the view's own paint unchanged.
		TextPaint currentPaint = new TextPaint(getLayout().getPaint());
		AutoFitFragment.TextSize textSize = AutoFitFragment.computeTextSize(this);
		float minTextSize = textSize.minSize;
		float maxTextSize = textSize.textSize;
		// Ten equal steps between the sizes; for example, a maximum of 40 and a minimum of 20 give
		// a step of 2.
		final float incrementBase = (maxTextSize - minTextSize) / 10.0f;

		boolean needsInvalidate = false;

		currentPaint.setTextSize(maxTextSize);
		StaticLayout measuredText = new StaticLayout(text, currentPaint, getLayout().getWidth(),
				getLayout().getAlignment(),
				getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), true);
		int lineCount = measuredText.getLineCount();

		boolean frozen = false;
		// Shrink the text in tenth steps until it fits on one line or the minimum size is reached
		while ((lineCount > 1) && !frozen) {
			// Remember whether the size before this step was not below the current one
			needsInvalidate = maxTextSize >= getTextSize();
			maxTextSize -= incrementBase;

			// Clamps to the minimum and ends the loop, even if the text still wraps.
			if (maxTextSize < textSize.minSize) {
				// Font size cannot be smaller
				maxTextSize = minTextSize;
				frozen = true;
			}

			currentPaint.setTextSize(maxTextSize);
			measuredText = new StaticLayout(text, currentPaint, getLayout().getWidth(), getLayout().getAlignment(),
					getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), true);
			lineCount = measuredText.getLineCount();
		}


		// Outside the loop's result, the size changes only when it differs from the current one by
		// more than 1.5 px. For example, a current size of 39 and a fitted 40 differ by 1, so 39
		// is kept.
		if (needsInvalidate || Math.abs(maxTextSize - getTextSize()) > 1.5f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
		}
		else {

			// Get back to the current value
			maxTextSize = getTextSize();
		}
		// The text still takes two or more lines at the final size, so breaks are placed at
		// operators instead of where the layout wraps.
		if (lineCount > 1) {
			setText(insertLineBreaks(measuredText, text, 0));
		}
		else {
			setText(text);
		}
		setTag(R.string.tabloUpdatedTag, Boolean.TRUE);
	}

	/**
	 * Walks the lines recursively. When a line ends inside an operand, it searches back from the
	 * wrap point to the nearest operator and inserts a newline before it, then lays the text out
	 * again for the next line.
	 */
	static String insertLineBreaks(StaticLayout oldLayout, String newText, int lineNumber) {
		StaticLayout newLayout = new StaticLayout(newText, oldLayout.getPaint(), oldLayout.getWidth(),
				oldLayout.getAlignment(),
				oldLayout.getSpacingMultiplier(), oldLayout.getSpacingAdd(), true);
		if (lineNumber < newLayout.getLineCount() - 1) {
			StringBuilder builder = new StringBuilder(newText);
			boolean terminate = false;
			int breakIndex = newLayout.getLineEnd(lineNumber) - 1;
			if (breakIndex + 1 < newText.length()) {
				char ch = newText.charAt(breakIndex + 1);
				// The wrap splits an operand when the next line starts with a non-operator char,
				// or with a '-' right after '('.
				boolean splitsOperand = (isOperandChar(ch) && breakIndex >= 0) ||
						isOperandStart(ch, newText.charAt(breakIndex));
				if (splitsOperand) {
					int baseBreakIndex = 0;
					if (lineNumber > 0) {
						baseBreakIndex = newLayout.getLineStart(lineNumber);
					}
					// For example, "12+345" wrapping after "12+3": index 3 is '3', index 2 is '+',
					// which sets terminate, and the newline goes in at index 2, before '+'. If no
					// operator follows the line start, the text is kept and the next line is
					// checked.
					do {
						if (breakIndex > baseBreakIndex) {
							if (terminate) {
								builder.insert(breakIndex + 1, '\n');
								return insertLineBreaks(newLayout, builder.toString(),
										lineNumber + 1);
							}
							else {
								ch = newText.charAt(breakIndex);
								if ((!isOperandChar(ch) || breakIndex - 1 < 0)
										&& !isOperandStart(ch, newText.charAt(breakIndex - 1))) {
									terminate = true;
								}
							}
						}
						else return insertLineBreaks(newLayout, builder.toString(), lineNumber + 1);
						--breakIndex;
					} while (true);
				}
				else return insertLineBreaks(newLayout, newText, lineNumber + 1);
			}
			else return newText;
		}
		else return newText;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getText() == null || getText().equals("")) return;
		String current = getText().toString();
		// Both checks are needed, because setText in fitText triggers another layout; matching
		// text and bounds end that cycle.
		boolean textChanged = !current.equals(lastText);
		boolean layoutChanged = (lastLeft != left || lastRight != right || lastTop != top || lastBottom != bottom);
		if (!textChanged && !layoutChanged) return;
		fitText(current, left, right);
		saveLastState(left, right, top, bottom);
	}

	private void saveLastState(int left, int right, int top, int bottom) {
		// Stores the text after fitText, including inserted line breaks, so the next onLayout sees
		// it as unchanged.
		lastText = getText().toString();
		lastLeft = left;
		lastRight = right;
		lastTop = top;
		lastBottom = bottom;
	}

	private static boolean isOperandStart(char ch, char prevCh) {
		// A minus right after an opening parenthesis is a sign, so it counts as the start of an
		// operand.
		return isOperandChar(ch) || (ch == '-' && prevCh == '(');
	}

	private static boolean isOperandChar(char ch) {
		// Anything other than the four operators, digits and parentheses included, counts as part
		// of an operand.
		return ch != '+' && ch != '-' && ch != '×' && ch != '÷';
	}
}
