/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.maverick.feed.manager

object FeedVideoHolder
