/*
 * On each heartbeat event, refreshes the media session from the playback manager and the player
 * service. It sets the title, artist, artwork and duration metadata, republishes the playback
 * state when the service reports it is not loaded, and syncs the notification's next and previous
 * action flags. All state is read from static fields of MusicNotificationManager and
 * ServiceHolder, so nothing happens until a media session exists there.
 */
package com.maverick.soundcloud.manager;

import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.maverick.base.util.HeartBeatEvent;
import com.maverick.soundcloud.ISoundCloudPlayer;

import io.reactivex.functions.Consumer;

public final class MetadataUpdateConsumer implements Consumer {

   public static final MetadataUpdateConsumer INSTANCE = new MetadataUpdateConsumer();

   @Override
   public final void accept(Object o) throws RemoteException {
      HeartBeatEvent event = (HeartBeatEvent) o;
      MusicNotificationManager manager = MusicNotificationManager.instance;
      MediaSessionCompat mediaSession = MusicNotificationManager.mediaSession;
      // Without a media session the whole update is skipped, including the notification action
      // flags.
      if(mediaSession != null) {
         MediaMetadataCompat.Builder builder = (new MediaMetadataCompat.Builder()).putString("android.media.metadata.TITLE", MusicNotificationManager.playbackManager.getCurrentTitle()).putString("android.media.metadata.ARTIST", MusicNotificationManager.playbackManager.getCurrentUsername()).putBitmap("android.media.metadata.ART", ((MusicNotificationManager.DescriptionAdapter)MusicNotificationManager.descriptionAdapter.getValue()).largeIcon);
         ISoundCloudPlayer service = ServiceHolder.service;
         // Duration falls back to 0 when there is no service, so the published value is 500; a
         // service duration of 3000 gives 3500.
         int duration;
         if(service == null) {
            duration = 0;
         } else {
            duration = service.getDuration();
         }

         mediaSession.setMetadata(builder.putLong("android.media.metadata.DURATION", (long)duration + 500L).build());
         // The service is read again rather than reused; a null service leaves notLoaded false, so
         // no playback state is sent.
         service = ServiceHolder.service;
         boolean notLoaded;
         if(service != null && !service.isLoaded()) {
            notLoaded = true;
         } else {
            notLoaded = false;
         }

         if(notLoaded) {
            MediaSessionCompat session = MusicNotificationManager.mediaSession;
            if(session != null) {
               // 3 = playing, 2 = paused
               byte state;
               if(MusicNotificationManager.playbackManager.isPlaying()) {
                  state = 3;
               } else {
                  state = 2;
               }

               // Playback speed is passed as 0, and the position comes from the playback manager
               // rather than the service.
               session.setPlaybackState(new PlaybackStateCompat.Builder().setState(state, MusicNotificationManager.playbackManager.getCurrentPosition(), 0.0F).setActions(manager.getPlaybackActions()).build());
            }

            MusicNotificationManager.notificationManager.invalidate();
         }

         NotificationBuilder notificationBuilder = MusicNotificationManager.notificationManager;
         boolean nextEnabled = manager.hasMediaControlPermission2();
         // Each flag is written, and the notification invalidated, only when its value changes, so
         // heartbeats with unchanged permission cause no invalidate call. Both flags take their
         // value from the same permission check.
         if(notificationBuilder.useNextAction != nextEnabled) {
            notificationBuilder.useNextAction = nextEnabled;
            notificationBuilder.invalidate();
         }

         boolean previousEnabled = manager.hasMediaControlPermission2();
         if(notificationBuilder.usePreviousAction != previousEnabled) {
            notificationBuilder.usePreviousAction = previousEnabled;
            notificationBuilder.invalidate();
         }
      }

   }

   private MetadataUpdateConsumer() {}
}
