/*
 * Copies the favorite flag of an incoming track onto the playback manager's current track, through
 * a single shared instance.
 */
package com.maverick.soundcloud.manager;

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity;

import io.reactivex.functions.Consumer;

public final class FavoriteSyncConsumer implements Consumer {

   public static final FavoriteSyncConsumer INSTANCE = new FavoriteSyncConsumer();

   @Override
   public final void accept(Object o) {
      TrackEntity track = (TrackEntity) o;
      TrackEntity currentTrack = SoundCloudPlaybackManager.INSTANCE.getCurrentTrack();
      // With no current track the update is ignored; only user_favorite is taken from the incoming
      // track.
      if(currentTrack != null) {
         currentTrack.user_favorite = track.user_favorite;
      }

   }

   private FavoriteSyncConsumer() {}
}
