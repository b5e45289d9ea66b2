/*
 * No-argument action object with an empty invoke body.
 */
package com.maverick.search.widget

internal object SearchYoutubeWebViewOnReceiveYouTubeVideoFromJSClosure3 : () -> Unit {
    override fun invoke() {
    }
}
