/*
 * Sets a CardView's foreground to the drawable resource ID `selected`, resolved through the
 * fragment's context, and returns the fragment's root view.
 */
package com.maverick.setting;

import android.view.View;

import androidx.cardview.widget.CardView;

public final class SettingForegroundBinder {

    public static View applyForeground(SettingFragment fragment, int selected, CardView fore) {
        fore.setForeground(fragment.getContext().getDrawable(selected));
        return fragment.getView();
    }
}
