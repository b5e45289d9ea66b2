/*
 * A second no-op callback object; invoking it has no effect.
 */
package com.maverick.common.youtube.delegate

internal object SearchYoutubeVideoActionInviteFriendsToWatchYouTubeClosure2 : () -> Unit {
    override operator fun invoke() {}
}
