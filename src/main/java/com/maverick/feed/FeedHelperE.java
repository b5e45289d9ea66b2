/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package com.maverick.feed;

public final class FeedHelperE {

    private FeedHelperE() {
    }
}
