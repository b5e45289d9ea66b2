/*
 * Handles notification messages on an Android Handler by asking the NotificationBuilder to start
 * or refresh its notification, either without artwork or with a bitmap carried in the message. For
 * message 1, arg1 is a tag that must match the builder's current tag, and obj holds the bitmap.
 */
package com.maverick.soundcloud.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class NotificationHandler implements Handler.Callback {

   public final NotificationBuilder notifier;


   public NotificationHandler(NotificationBuilder notifier) {
      this.notifier = notifier;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      // Messages 0 and 1 report handled even when the player is missing, the tag is stale or the
      // update throws; only other codes return false.
      boolean handled = true;
      switch(msg.what) {
      // start or update the notification without artwork
      case 0:
         if(this.notifier.player != null) {
            try {
               this.notifier.startOrUpdateNotification(this.notifier.player, (Bitmap)null);
               return handled;
            } catch (Exception e) {
               Log.e("TAG", "handleMessage: MSG_START_OR_UPDATE_NOTIFICATION --> startOrUpdateNotification" + e.getMessage());
            }
         }
         break;
      // update with a loaded bitmap, only if it belongs to the current notification
      case 1:
         if(this.notifier.player != null && this.notifier.isNotificationStarted && this.notifier.currentNotificationTag == msg.arg1) {
            try {
               this.notifier.startOrUpdateNotification(this.notifier.player, (Bitmap)msg.obj);
               return handled;
            } catch (Exception e) {
               Log.e("TAG", "handleMessage:MSG_START_OR_UPDATE_NOTIFICATION --> startOrUpdateNotification" + e.getMessage());
            }
         }
         break;
      default:
         handled = false;
      }

      return handled;
   }
}
