/*
 * Bundles a BaseActivity with views in public fields, keeping the passed varargs array itself.
 */
package com.maverick.base.util;

import android.view.View;

import com.maverick.base.component.BaseActivity;

public class ActivityViews {
    public BaseActivity activity;
    public View[] views;

    public ActivityViews(BaseActivity baseActivity, View... viewArr) {
        this.activity = baseActivity;
        this.views = viewArr;
    }
}
