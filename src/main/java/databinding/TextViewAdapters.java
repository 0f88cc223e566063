package databinding;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewAdapters {
    /**
     * Compares character by character, ignoring spans; two nulls are equal, one null differs.
     */
    private static boolean differs(CharSequence a, CharSequence b) {
        if ((a == null) ? (b != null) : (b == null)) {
            return true;
        }
        if (a == null) {
            return false;
        }

        final int length = a.length();
        if (length != b.length()) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static void setTextIfChanged(TextView view, CharSequence newValue) {
        final CharSequence oldValue = view.getText();

        // A null value counts as equal to empty text
        if (newValue == oldValue || (newValue == null && oldValue.length() == 0)) {
            return;
        }

        // Spanned text is compared with equals, so a change in spans alone still updates the view.
        if (newValue instanceof Spanned) {
            if (newValue.equals(oldValue)) {
                // Don't set if values are the same.
                return;
            }
        } else if (!differs(newValue, oldValue)) {
            // Don't set if the characters are the same
            return;
        }

        view.setText(newValue);
    }
}
