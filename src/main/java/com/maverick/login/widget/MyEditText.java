/*
 * An AppCompat edit text that forces the caret back to the end of the text whenever the selection
 * moves. It also swallows any touch-down that comes within 500 ms of the previous one, so a double
 * tap never reaches the base class's selection handling.
 */
package com.maverick.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends androidx.appcompat.widget.AppCompatEditText {
    private long lastTime = 0;

    // keeps the cursor pinned to the end of the text
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setSelection(getText().length());
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //禁止双击选择功能
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long et = System.currentTimeMillis();
                // Times are in milliseconds: downs at 1000 and 1300 differ by 300, so the second
                // down is consumed and never passed to super.
                if (et - lastTime < 500) {
                    // The timestamp is updated on a swallowed tap too, so a quick third tap at
                    // 1700 is also swallowed.
                    lastTime = et;
                    return true;
                }
                lastTime = et;
                break;
        }
        return super.onTouchEvent(event);
    }
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
