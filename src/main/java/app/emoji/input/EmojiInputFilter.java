/*
 * An InputFilter that runs newly entered text through EmojiCompat once its emoji data has loaded,
 * and otherwise returns the text unchanged. While loading is pending, it registers a
 * FilterRefresher created on first use. When EmojiCompat finishes initializing, the refresher
 * re-processes the whole text of the TextView and restores the selection, but only if this same
 * filter instance is still among the view's filters. The refresher holds both the view and the
 * filter through weak references.
 */
package app.emoji.input;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiInputFilter implements InputFilter {

    private final TextView view;

    /**
     * Created on first need and then reused, so repeated filter calls while loading pass the same
     * callback object.
     */
    private EmojiCompat.InitCallback refresher;

    EmojiInputFilter(TextView view) {
        this.view = view;
    }

    private EmojiCompat.InitCallback getRefresher() {
        if (refresher == null) {
            refresher = new FilterRefresher(view, this);
        }
        return refresher;
    }

    /**
     * Applies whichever selection bounds are valid: both bounds as a range, or a cursor at the
     * single non-negative one; when both are negative nothing changes.
     */
    static void setSelectionSafe(Spannable text, int start, int stop) {
        if (start >= 0 && stop >= 0) {
            Selection.setSelection(text, start, stop);
        } else if (start >= 0) {
            Selection.setSelection(text, start);
        } else if (stop >= 0) {
            Selection.setSelection(text, stop);
        }
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // In a layout editor preview the text is returned as is and EmojiCompat is never touched.
        if (view.isInEditMode()) {
            return source;
        }

        final int mode = EmojiCompat.get().getLoadState();
        switch (mode) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // the view's own text set into an empty destination is passed through untouched
                final boolean ownText = dend == 0 && dstart == 0 && dest.length() == 0
                        && source == view.getText();
                // filter receives the whole source with start..end marking the new text, so it
                // trims to that range and processes only it, e.g. start 2, end 5 keeps three
                // characters.
                if (!ownText && source != null) {
                    if (start != 0 || end != source.length()) {
                        source = source.subSequence(start, end);
                    }
                    source = EmojiCompat.get().process(source, 0, source.length());
                }
                return source;
            case EmojiCompat.LOAD_STATE_LOADING:
            // Not loaded yet: the text passes through and the refresher is registered, to
            // re-process the text once loading completes.
            case EmojiCompat.LOAD_STATE_DEFAULT:
                EmojiCompat.get().registerInitCallback(getRefresher());
                return source;
            // Any other state, such as a failed load, leaves the text untouched and registers
            // nothing.
            default:
                return source;
        }
    }

    /**
     * Re-processes the view's text once emoji data is ready, if this filter is still installed.
     */
    private static class FilterRefresher extends EmojiCompat.InitCallback {
        private final Reference<TextView> viewRef;
        private final Reference<EmojiInputFilter> filterRef;

        FilterRefresher(TextView textView, EmojiInputFilter inputFilter) {
            viewRef = new WeakReference<>(textView);
            filterRef = new WeakReference<>(inputFilter);
        }

        /**
         * Matches by identity, so a different EmojiInputFilter on the same view does not count.
         */
        private boolean isFilterInstalled(TextView view, InputFilter inputFilter) {
            if (inputFilter == null || view == null) {
                return false;
            }
            final InputFilter[] filters = view.getFilters();
            if (filters == null) {
                return false;
            }
            for (int i = 0; i < filters.length; i++) {
                final InputFilter filter = filters[i];
                if (filter == inputFilter) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            final TextView textView = viewRef.get();
            final EmojiInputFilter inputFilter = filterRef.get();
            // Stops when the view or filter has been collected or the filter has been removed from
            // the view.
            if (!isFilterInstalled(textView, inputFilter)) {
                return;
            }
            // Detached views are skipped, and their text stays unprocessed.
            if (textView.isAttachedToWindow()) {
                final CharSequence processed =
                        EmojiCompat.get().process(textView.getText());
                // The bounds are read before setText and reapplied to the processed sequence, only
                // when it is Spannable.
                int selectionStart = Selection.getSelectionStart(processed);
                int selectionEnd = Selection.getSelectionEnd(processed);

                textView.setText(processed);

                if (processed instanceof Spannable) {
                    setSelectionSafe((Spannable) processed, selectionStart, selectionEnd);
                }
            }
        }
    }
}
