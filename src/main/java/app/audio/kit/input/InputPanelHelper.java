package app.audio.kit.input;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Switches the chat input between the keyboard and the emoji panel. The screen shows and hides
 * the panel itself when told: onPanelClick when the emoji button opens it, onPanelClosed(true)
 * when it is to close, onKeyboardChanged(true) when the keyboard comes up.
 */
public class InputPanelHelper {

    private final Activity activity;
    private final EditText input;
    private final View emojiPanel;
    private OnPanelChangeListener listener;

    /**
     * @param panelContainer the container that holds the emoji panel; the screen lays it out
     */
    public InputPanelHelper(Activity activity, EditText input, View emojiPanel, ImageView emojiButton,
                            View panelContainer) {
        this.activity = activity;
        this.input = input;
        this.emojiPanel = emojiPanel;
        emojiButton.setOnClickListener(this::onEmojiButtonClick);
        input.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showKeyboard();
            }
            return false;
        });
    }

    public void setOnPanelChangeListener(OnPanelChangeListener listener) {
        this.listener = listener;
    }

    /** Hides the keyboard and closes the panel; the screen is told only when the panel was open. */
    public void collapse() {
        hideKeyboard();
        if (listener != null && emojiPanel.getVisibility() == View.VISIBLE) {
            listener.onPanelClosed(true);
        }
    }

    /** A touch on the message list collapses the input and tells the screen in any case. */
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
                if (listener != null) {
                    listener.onPanelClosed(true);
                }
            }
            return false;
        };
    }

    /** Back closes an open panel first; true when it did. */
    public boolean interceptBackPress() {
        if (emojiPanel.getVisibility() != View.VISIBLE) {
            return false;
        }
        collapse();
        return true;
    }

    private void onEmojiButtonClick(View v) {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            showKeyboard();
            return;
        }
        hideKeyboard();
        if (listener != null) {
            listener.onPanelClick(v);
        }
    }

    private void showKeyboard() {
        if (listener != null && emojiPanel.getVisibility() == View.VISIBLE) {
            listener.onPanelClosed(true);
        }
        input.requestFocus();
        inputMethodManager().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        if (listener != null) {
            listener.onKeyboardChanged(true);
        }
    }

    private void hideKeyboard() {
        inputMethodManager().hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface OnPanelChangeListener {

        void onKeyboardChanged(Boolean keyboardShowing);

        void onPanelClick(View v);

        void onPanelClosed(Boolean showAui);
    }
}
