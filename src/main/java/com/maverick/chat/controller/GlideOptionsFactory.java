package com.maverick.chat.controller;

/** Creates image request options. */
public final class GlideOptionsFactory {

    /** Builds request options from the given drawable resource id. */
    public static com.bumptech.glide.request.BaseRequestOptions placeholderOptions(int placeholderRes) {
        // Passes the resource id to the options' placeholder call and returns the result.
        return new com.bumptech.glide.request.RequestOptions().placeholder(placeholderRes);
    }
}
