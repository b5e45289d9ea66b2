/*
 * Sets a text view's text from a string resource, resolved through AppContext's context.
 */
package com.maverick.chat.viewholder;

import android.widget.TextView;

import com.maverick.base.util.AppContext;

public final class TextResourceBinder {
    public static void setTextFromResource(int id, TextView textView){
        textView.setText(AppContext.getContext().getString(id));
    }
}
