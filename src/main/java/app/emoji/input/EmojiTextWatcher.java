/*
 * A TextWatcher that, on each text change, runs EmojiCompat over the newly inserted range of an
 * EditText when emoji data is loaded. While loading is pending, it instead registers a
 * TextRefresher created on first use. The refresher holds the EditText weakly and, once
 * initialization finishes, re-processes the whole editable and restores the selection through
 * EmojiInputFilter.setSelectionSafe. setEnabled switches this work on or off and re-processes the
 * existing text when it is turned back on.
 */
package app.emoji.input;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A {@link TextWatcher} implementation to add EmojiSpans to the EditText as user types.
 */
final class EmojiTextWatcher implements TextWatcher {
    /**
     * When false, changes are skipped until EmojiCompat.isConfigured reports true; when true, only
     * the enabled flag gates processing.
     */
    private final boolean fullSupport;
    private final EditText editText;
    private boolean enabled;
    private EmojiCompat.InitCallback refresher;
    /**
     * Passed to process as the emoji count limit and the replace strategy; the defaults put no
     * limit and use the default strategy.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int emojiReplaceStrategy = EmojiCompat.REPLACE_STRATEGY_DEFAULT;

    EmojiTextWatcher(EditText editText, boolean fullSupport) {
        this.editText = editText;
        this.fullSupport = fullSupport;
        this.enabled = true;
    }

    /**
     * Created once and reused, so setEnabled can unregister the same object that onTextChanged
     * registered.
     */
    private EmojiCompat.InitCallback getRefresher() {
        if (refresher == null) {
            refresher = new TextRefresher(editText);
        }
        return refresher;
    }

    /**
     * Acts only for SUCCEEDED with a non-null, attached EditText: it processes the whole editable
     * in place and then reapplies the selection saved before processing.
     */
    static void refreshSpans(EditText editText, int emojiCompatMode) {
        if (emojiCompatMode == EmojiCompat.LOAD_STATE_SUCCEEDED
                && editText != null
                && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();

            int start = Selection.getSelectionStart(editable);
            int end = Selection.getSelectionEnd(editable);

            EmojiCompat.get().process(editable);

            EmojiInputFilter.setSelectionSafe(editable, start, end);
        }
    }

    private boolean shouldSkip() {
        return !enabled || (!fullSupport && !EmojiCompat.isConfigured());
    }

    /**
     * Only an actual change acts: any known refresher is unregistered on either transition, and
     * enabling reprocesses the current text at once, while disabling leaves existing spans in
     * place.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            // update EditText if enabled changed
            if (refresher != null) {
                // The field stays set, so a later getRefresher reuses this object.
                EmojiCompat.get().unregisterInitCallback(refresher);
            }
            this.enabled = enabled;
            if (this.enabled) {
                refreshSpans(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skips edits that remove more than they add, e.g. before 1 and count 0 from a delete;
        // otherwise processes only start..start+count.
        if (!editText.isInEditMode() && !shouldSkip()
                && before <= count && s instanceof Spannable) {

            final int emojiCompatMode = EmojiCompat.get().getLoadState();
            switch (emojiCompatMode) {
                case EmojiCompat.LOAD_STATE_SUCCEEDED:
                    // Limits come from maxEmojiCount and emojiReplaceStrategy.
                    EmojiCompat.get().process((Spannable) s, start, start + count,
                            maxEmojiCount, emojiReplaceStrategy);
                    break;
                case EmojiCompat.LOAD_STATE_LOADING:
                case EmojiCompat.LOAD_STATE_DEFAULT:
                    EmojiCompat.get().registerInitCallback(getRefresher());
                    break;
                // A failed load registers nothing, so no later refresh happens.
                default:
                    // No Action
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }

    /**
     * Passes SUCCEEDED because onInitialized signals a finished load; refreshSpans still ignores a
     * collected or detached EditText.
     */
    private static class TextRefresher extends EmojiCompat.InitCallback {
        private final Reference<EditText> viewRef;

        TextRefresher(EditText editText) {
            viewRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            refreshSpans(viewRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
