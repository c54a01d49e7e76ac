/*
 * Text field that reports a Back key press made while the soft keyboard is up, passing itself and
 * its current text to a listener. Each constructor adopts the hosting Context as that listener
 * only when it implements EditTextImeBackListener; otherwise presses are not reported.
 */
package customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyboardDismissListeningEditText extends EditText {

    public KeyboardDismissListeningEditText(Context context) {
        super(context);
        attachImeBackListener(context);
    }

    private EditTextImeBackListener imeBackListener;

    private void attachImeBackListener(Context context) {
        if (context instanceof EditTextImeBackListener) {
            imeBackListener = (EditTextImeBackListener)context;
        }
    }

    public KeyboardDismissListeningEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachImeBackListener(context);
    }

    public KeyboardDismissListeningEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachImeBackListener(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees keys before the input method consumes them. Only the Back key's
        // ACTION_UP triggers the callback, so each press reports once rather than on both down and
        // up.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK )
            if (event.getAction() == KeyEvent.ACTION_UP && imeBackListener != null) {
                imeBackListener.onImeBack(this, getText().toString());
            }
        // The key is then handed to normal dispatch, and that result is returned as this method's
        // result.
        return super.dispatchKeyEvent(event);
    }

    public interface EditTextImeBackListener{
        public abstract void onImeBack(KeyboardDismissListeningEditText editText, String text);
    }
}
