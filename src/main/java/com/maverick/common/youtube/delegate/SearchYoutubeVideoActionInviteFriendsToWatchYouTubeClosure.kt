/*
 * A callback object that does nothing when it is invoked.
 */
package com.maverick.common.youtube.delegate

internal object SearchYoutubeVideoActionInviteFriendsToWatchYouTubeClosure : () -> Unit {
    override operator fun invoke() {}
}
