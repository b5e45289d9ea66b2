/*
 * Returns the Glide request manager scoped to a context, view or fragment, cast to GlideRequests.
 * The cast succeeds only when Glide hands out that subclass; otherwise each call throws
 * ClassCastException.
 */
package com.maverick.base.thirdparty;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideUtils {

    private GlideUtils() {}

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
