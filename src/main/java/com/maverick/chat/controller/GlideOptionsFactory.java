package com.maverick.chat.controller;

/** Creates image request options. */
public final class GlideOptionsFactory {

    /** Builds request options from the given drawable resource id. */
    public static com.bumptech.glide.request.a_2 placeholderOptions(int placeholderRes) {
        // Passes the resource id to the options' v call and returns the result.
        return new com.bumptech.glide.request.f_2().v(placeholderRes);
    }
}
