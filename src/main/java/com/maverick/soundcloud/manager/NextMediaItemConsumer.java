/*
 * Advances playback whenever a next-item request arrives, through a single shared instance.
 */
package com.maverick.soundcloud.manager;

import com.maverick.base.modules.medialist.RequestNextMediaItem;

import io.reactivex.functions.Consumer;

public final class NextMediaItemConsumer implements Consumer {

   public static final NextMediaItemConsumer INSTANCE = new NextMediaItemConsumer();

   @Override
   public final void accept(Object o) {
      RequestNextMediaItem event = (RequestNextMediaItem) o;
      // The event's contents are never read; every request calls playNext with true.
      SoundCloudPlaybackManager.INSTANCE.playNext(true);
   }

   private NextMediaItemConsumer() {}
}
