/*
 * Drives three jobs of the pay, call and media modules the way the app starts them, then checks
 * what a user would see or what the app records afterwards: the premium pop-up's path to the
 * purchase screen, the Decline action of a call notification raised by a push, and a track played
 * in a new room landing in the recently played list. Robolectric only records screens and services
 * as started, so each test builds them itself from the captured intents. The signed-in user, the
 * room and the MQTT connection are process-wide state, so the @After step clears them. Tests run
 * in name order: aTrack…, then declineOn…, then premiumPop….
 */
package com.maverick.main

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.maverick.base.manager.playmusic.RecentlyPlayMusicManager
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.thirdparty.soundcloud.model.MiniUserEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.call.service.InAppCallIntentService
import com.maverick.common.call.data.RoomCallPushData
import com.maverick.common.soundcloud.SoundCloudUtil
import com.maverick.fpush.AppFirebaseMessagingService
import com.maverick.gpay.activity.GooglePayActionActivity
import com.maverick.gpay.activity.PremiumPopActivity
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import com.maverick.soundcloud.manager.SoundCloudTracksManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs of the media, call and pay modules that no other test reaches, opened the way the app opens them. */
// the room test first: after the call decline's test, creating a room in the same process sometimes sends nothing
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class MediaDuoVoteMoreJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once, before the first test of the class, so all three tests share what it sets
            // up.
            TestBackend.use()
        }
    }

    /** Leave any room and sign out (which ends the MQTT connection), so the next test starts its own. */
    @After
    fun signOut() {
        // Of these tests only the track test opens a room; the check keeps leaveRoom from being
        // called after the others.
        if (RoomModule.service.isInActiveRoom()) RoomModule.service.leaveRoom()
        TestBackend.idle(2)
        LoginUtil.logout()
        // The idle after logout lets work queued by signing out run before the next test signs a
        // new user up.
        TestBackend.idle(1)
    }

    /**
     * A getter rather than a stored value, so each read asks the application of the test now
     * running.
     */
    private val notifications: NotificationManager
        get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun premiumPopOffersPremiumToAnUnpaidUserAndLeadsToThePurchase() {
        TestBackend.signUpAndSignIn("Ivy")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        GooglePayModule.service.launchPremiumPop(from)
        // Robolectric records the launch instead of opening the screen; the recorded intent is
        // built into the activity below so its extras reach it.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(PremiumPopActivity::class.java.name, next.component!!.className)

        val pop = Robolectric.buildActivity(PremiumPopActivity::class.java, next).setup().get()
        assertEquals(pop.getString(R.string.profile_premium_account), pop.findViewById<TextView>(R.id.textPremiumTitle).text.toString())
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.viewPremiumCancel).visibility)
        TestBackend.idle(1)
        // Idling first lets the pop-up finish the work it queued on start before Enter is tapped.
        pop.findViewById<View>(R.id.viewPremiumEnter).performClick()
        assertEquals(GooglePayActionActivity::class.java.name, shadowOf(pop).nextStartedActivity.component!!.className)
        // Opening the purchase screen alone leaves the user unpaid: the premium expiry is still
        // zero.
        assertEquals(0L, UserManager.getCurrentUser().premiumExpireAt)
    }

    @Test
    fun declineOnTheCallNotificationDeclinesTheCall() {
        TestBackend.signUpAndSignIn("Jay")
        val call = RoomCallPushData(
            message = "Bob is calling",
            user = RoomCallPushData.User("u-bob", null, null, "Bob", null, null),
            room = RoomCallPushData.Room("r-decline", false, null, null, false),
            group = null,
            isVideo = false,
            timestamp = System.currentTimeMillis(),
        )
        // The message goes straight to onMessageReceived, as a Firebase push would, with the call
        // serialised by Gson into the message field.
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("fcm").addData("stype", "1").addData("message", Gson().toJson(call)).build())
        // The ringing notification is the one with exactly two actions; polling is needed because
        // it appears only after queued work runs.
        assertTrue("call notification", TestBackend.idleUntil { shadowOf(notifications).allNotifications.any { it.actions?.size == 2 } })
        val ringing = shadowOf(notifications).allNotifications.first { it.actions?.size == 2 }
        // savedIntent reads the Intent held in the Decline action's PendingIntent without firing
        // it.
        val decline = shadowOf(ringing.actions.first { it.title == "Decline" }.actionIntent).savedIntent
        assertEquals(InAppCallIntentService::class.java.name, decline.component!!.className)

        // The service is run by hand with that intent, start flags 0 and start id 1.
        Robolectric.buildService(InAppCallIntentService::class.java, decline).create().startCommand(0, 1)
        assertTrue("declined", TestBackend.idleUntil { CallModule.service.hasRecentCallDeclined() })
        // the notification goes once the call's end is handled
        assertTrue("notification gone", TestBackend.idleUntil { !shadowOf(notifications).allNotifications.contains(ringing) })
    }

    @Test
    fun aTrackTheHostPicksPlaysInTheAppAndIsRememberedAsRecentlyPlayed() {
        val activity = TestScreens.openMainWithExplore("Kay")
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // Kay starts a just-chilling room, the kind that plays media, from Explore's create-public-room button
        TestScreens.tapCreatePublicRoomOnExplore(activity)

        // and plays a track she found in the SoundCloud search
        val track = TrackEntity().apply {
            // The nanoTime suffix keeps the id unique, so the recently-played check cannot match a
            // track from another test.
            id = "t" + System.nanoTime(); kind = "track"; title = "Night drive"; duration = "215000"; streamable = true
            stream_url = "http://127.0.0.1:1/stream.mp3"; user = MiniUserEntity().apply { username = "Lo Fi Lab" }
        }
        SoundCloudUtil.playTrack(null, track, null)
        assertTrue("the track in the player", TestBackend.idleUntil { SoundCloudPlaybackManager.getCurrentTrackId() == track.id })
        assertTrue(SoundCloudTracksManager.tracks.any { it.id == track.id })
        assertTrue("recently played", TestBackend.idleUntil {
            // getRecentlyPlayList is a suspend function, so each poll runs it in runBlocking; its
            // entries carry the track id prefixed with TRACK.
            runBlocking { RecentlyPlayMusicManager.getRecentlyPlayList() }.any { it.recentlyPlayId == "TRACK" + track.id } })
    }
}
