/*
 * A no-op function object; invoking it does nothing.
 */
package com.maverick.search.widget

internal object SearchYoutubeHomeViewOnReceiveYouTubeVideoFromJSClosure3 : () -> Unit {
    override fun invoke() {}
}
