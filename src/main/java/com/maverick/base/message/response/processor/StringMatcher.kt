package com.maverick.base.message.response.processor

object StringMatcher {

    // Lower-cases the source and searches it for the test text;
    // when defaultMask has the 2 bit set, ignoreCase falls back to false.
    @JvmStatic
    fun contains(
        source: String,
        nullCheckMessage: String,
        test: String,
        ignoreCase: Boolean,
        defaultMask: Int,
        marker: Any?
    ): Boolean {
        // Only the source is lower-cased, so an upper-case test never matches when ignoreCase ends
        // up false.
        return source.toLowerCase().contains(test, if ((defaultMask and 2) != 0) false else ignoreCase)
    }

}
