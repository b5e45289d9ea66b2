/*
 * A single shared instance serves as a click listener; the private constructor stops any other
 * instance being created.
 */
package com.maverick.setting.fragment;

import android.view.View;

public final class SwitchLanguageClickListener implements View.OnClickListener {
    public static final SwitchLanguageClickListener instance = new SwitchLanguageClickListener();

    private SwitchLanguageClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int preState = SwitchLanguageFragment.DEFAULT_VALUE;
    }
}
