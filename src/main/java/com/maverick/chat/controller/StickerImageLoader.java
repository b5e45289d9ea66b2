package com.maverick.chat.controller;

import android.widget.ImageView;

/** Loads an image request into a view. */
public final class StickerImageLoader {

    /** Applies the options with the given drawable resource and loads into the view. */
    public static void loadWithPlaceholder(com.bumptech.glide.request.RequestOptions options, int placeholderRes,
                                           com.bumptech.glide.RequestBuilder<?> requestManager, ImageView view) {
        // Applies the resource id to the options through error() before they are handed to the request
        // manager, then loads into the view.
        requestManager.apply(options.error(placeholderRes))
                .into(view);
    }
}
