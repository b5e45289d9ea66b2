/*
 * Adapts a no-argument dismiss callback into a video-taking callback that ignores the video it
 * receives.
 */
package com.maverick.common.youtube.delegate

import com.maverick.base.entity.youtube.YouTubeVideo

internal class SearchYoutubeVideoDelegateShowConfirmDialogClosure1x2(
    private val onDismiss: () -> Unit,
) : (YouTubeVideo) -> Unit {
    override fun invoke(video: YouTubeVideo) = onDismiss()
}
