/*
 * A no-op function object; invoking it does nothing.
 */
package com.maverick.search.widget

internal object SearchYoutubeHomeViewOnYoutubeViewDismissClosure : () -> Unit {
    override fun invoke() {}
}
