/*
 * A no-op function object; invoking it does nothing.
 */
package com.maverick.search.widget

internal object SearchYoutubeHomeViewOnYoutubeUnLoginBackClosure : () -> Unit {
    override fun invoke() {}
}
