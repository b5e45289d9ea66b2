/*
 * On any event, resets the recently played music manager's shared state: drops its repository,
 * empties the play list and clears the current track.
 */
package com.maverick.base.manager.playmusic;

import io.reactivex.functions.Consumer;

public final class RecentlyPlayMusicClearer implements Consumer {
    public static final RecentlyPlayMusicClearer INSTANCE = new RecentlyPlayMusicClearer();

    @Override
    public final void accept(Object o) {
        RecentlyPlayMusicManager.repository = null;
        RecentlyPlayMusicManager.recentlyPlayList.clear();
        RecentlyPlayMusicManager.currentTrack = null;
    }

    private RecentlyPlayMusicClearer() {}
}
