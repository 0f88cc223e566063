package app.emoji.input;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Key listener decorator that lets EmojiCompat handle delete keys first and forwards everything
 * else unchanged.
 */
final class EmojiKeyListener implements KeyListener {

    private final KeyListener listener;
    private final KeyDeleteHandler handler;

    /**
     * Uses the default delete handler; the second constructor lets a different handler be
     * supplied.
     */
    EmojiKeyListener(KeyListener listener) {
        this(listener, new KeyDeleteHandler());
    }

    EmojiKeyListener(KeyListener listener, KeyDeleteHandler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        listener.clearMetaKeyState(view, content, states);
    }

    @Override
    public int getInputType() {
        return listener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // A handled delete removes a whole emoji span, so the wrapped listener must not also
        // delete a single character.
        if (handler.handleDelete(text, keyCode, event)) {
            return true;
        }

        return listener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return listener.onKeyOther(view, text, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return listener.onKeyUp(view, text, keyCode, event);
    }

    /**
     * A class to handle the delete keys.
     */
    public static class KeyDeleteHandler {
        /**
         * @param text The text from the KeyListener
         * @param keyCode The keycode from the KeyListener
         * @param event The key event from the KeyListener
         * @return true if the key is handled
         */
        public boolean handleDelete(Editable text, int keyCode, KeyEvent event) {
            return EmojiCompat.handleOnKeyDown(text, keyCode, event);
        }
    }
}
