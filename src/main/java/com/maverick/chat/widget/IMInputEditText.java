/*
 * An edit text that reports back-key releases to a listener before the input method handles them.
 */
package com.maverick.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class IMInputEditText extends AppCompatEditText {
    public IMInputEditText(Context context) {
        super(context);
    }

    public IMInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no listener set, back presses pass through unreported.
     */
    private OnBackKeyClickListener mListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press gives one callback; the event still reaches super,
        // so default back handling runs as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mListener != null) mListener.onBackKeyClick();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        mListener = listener;
    }

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }
}
