/*
 * Applies a room volume event to the SoundCloud player service: a muted event sets the volume to
 * zero, and otherwise the saved music volume percentage is scaled into the player's range. The
 * private constructor leaves INSTANCE as the only instance.
 */
package com.maverick.soundcloud.controller;

import android.os.RemoteException;

import com.maverick.base.event.RoomPhotoShareSetRoomVolume;
import com.maverick.base.util.ContactUtil;
import com.maverick.soundcloud.ISoundCloudPlayer;
import com.maverick.soundcloud.manager.ServiceHolder;

import io.reactivex.functions.Consumer;

public final class SetVolumeConsumer implements Consumer {

   public static final SetVolumeConsumer INSTANCE = new SetVolumeConsumer();

   @Override
   public final void accept(Object o) throws RemoteException {
      RoomPhotoShareSetRoomVolume event = (RoomPhotoShareSetRoomVolume) o;
      SoundCloudUiController.Companion companion = SoundCloudUiController.Companion;
      float volume;
      // Mute takes priority over the stored level; when unmuted, a stored 40 gives 40 / 100.0F =
      // 0.4F.
      if(event.isMute()) {
         volume = 0.0F;
      } else {
         // stored volume is a percentage, the player expects 0..1
         volume = ContactUtil.getYoutubeMusicVolume() / 100.0F;
      }

      ISoundCloudPlayer service = ServiceHolder.INSTANCE.getService();
      // With no service available the computed volume is dropped and not retried.
      if(service != null) {
         service.setVolume(volume);
      }

   }

   private SetVolumeConsumer() {}
}
