package com.maverick.chat.controller;

import android.content.Context;

import com.maverick.base.util.AppContext;

import toast.ToastUtils;

/** Shows toasts from string resources. */
public final class StringToastHelper {

    /** Shows a toast from a string resource id. */
    public static void showStringToast(int stringRes, Context context) {
        // The text is resolved through the application context, while the toast itself is shown
        // with the given context.
        ToastUtils.show(context, AppContext.getContext().getString(stringRes));
    }
}
