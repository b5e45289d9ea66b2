/*
 * Drives each broadcast receiver by sending system intents through the application and checking
 * what comes out: events posted on the RxBus, static flags on ScreenActionReceiver, log lines, or
 * a started service. A subscription opened before each test and disposed after it copies every bus
 * event into posted, so a test sees only the events of its own run. The send helper broadcasts and
 * then lets TestBackend run pending work, so receivers' effects are visible before the assertions.
 * NAME_ASCENDING ordering puts the a_ test first, as its doc comment needs.
 */
package com.maverick.base

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.maverick.base.event.BluetoothConnectionStateChanged
import com.maverick.base.event.IncomingCallEvent
import com.maverick.base.event.PhoneCallStateEvent
import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.event.VolumeBroadcastReceiverEvent
import com.maverick.base.receiver.ScreenActionReceiver
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.TestBackend
import events.HomeKeyPressedEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import io.reactivex.disposables.Disposable
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.fpush.AppFirebaseMessagingService
import org.robolectric.Robolectric

/**
 * The app's broadcast receivers, each reached by the broadcast the system sends, as registered by
 * the app (manifest, MainApplication, MainActivity, RoomCallManager).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ReceiversTest {

    /**
     * Runs once per class, before any test, so every test shares the backend that
     * TestBackend.use() sets up.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * Every object published on the RxBus subject while the subscription from watchBus is open;
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private val posted = mutableListOf<Any>()
    /**
     * lateinit, so stopWatching throws if watchBus has not run first.
     */
    private lateinit var watching: Disposable
    /**
     * A getter re-read on each access, returning the application set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun watchBus() {
        // Subscribes before the test body runs, so events a receiver posts during send are
        // captured; disposing in stopWatching keeps later tests' events out of this list.
        watching = RxBus.getInstance().subject.subscribe { posted += it }
    }

    @After
    fun stopWatching() = watching.dispose()

    private fun send(intent: Intent) {
        // Delivers to each receiver registered for the intent's action, whether it is declared in
        // the manifest or registered at runtime.
        app.sendBroadcast(intent)
        // Delivery and whatever the receivers schedule are queued, so without this idle step the
        // caller's assertions would run before anything is posted.
        TestBackend.idle(1)
    }

    /** RoomCallManager registers these once, at the app's first start (the first test of the JVM). */
    @Test
    fun a_homeKeyAndScreenOffReachTheCallManagersReceivers() {
        // The reason extra set to homekey is what marks this dialog-closing broadcast as a
        // home-key press, which must produce a HomeKeyPressedEvent.
        send(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        assertTrue(posted.any { it is HomeKeyPressedEvent })

        // Screen state is kept in ScreenActionReceiver's static fields, so the check reads them
        // directly instead of the bus; SCREEN_OFF must clear isScreenOn.
        send(Intent(Intent.ACTION_SCREEN_OFF))
        assertFalse(ScreenActionReceiver.isScreenOn)
        // USER_PRESENT is the unlock broadcast and must set isUnlocked.
        send(Intent(Intent.ACTION_USER_PRESENT))
        assertTrue(ScreenActionReceiver.isUnlocked)
    }

    @Test
    fun bootCompletedReachesTheManifestReceiver() {
        // The manifest receiver shows it ran only through a log line, so the check matches the
        // exact message text in ShadowLog.
        send(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(ShadowLog.getLogs().any { it.msg == "Got ACTION_BOOT_COMPLETED" })
    }

    @Test
    fun networkBackAfterNoneAsksForTheMissedChats() {
        // The active network gets INTERNET capability but is first marked inactive, so the first
        // broadcast is seen with no usable network.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        shadowOf(cm).setDefaultNetworkActive(false)
        @Suppress("DEPRECATION")
        send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Turning the network active and broadcasting again gives the none-to-available transition
        // the test relies on; a single broadcast with a working network would not show recovery.
        shadowOf(cm).setDefaultNetworkActive(true)
        @Suppress("DEPRECATION")
        send(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Only the network-recover refresh type counts; a RefreshChatThreadInfoEvent of any other
        // type does not satisfy the check.
        assertTrue(posted.any {
            it is RefreshChatThreadInfoEvent && it.refreshType == RefreshChatThreadInfoEvent.REFRESH_TYPE_CHAT_THREAD_NETWORK_RECOVER
        })
    }

    @Test
    fun mainScreenHearsABluetoothDeviceConnect() {
        // These receivers are checked with the main screen open, so each of these tests first
        // opens it for a fresh user.
        TestBackend.openMain("Rex")
        // STATE_CONNECTED goes in EXTRA_CONNECTION_STATE, and the posted event must carry the same
        // state back.
        send(Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED))
        assertTrue(posted.any { it is BluetoothConnectionStateChanged && it.state == BluetoothAdapter.STATE_CONNECTED })
    }

    @Test
    fun mainScreenHearsAnIncomingPhoneCall() {
        TestBackend.openMain("Ria")
        // Granted before the call state is set, since reading phone state needs READ_PHONE_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The shadow's call state and the broadcast extra carry the same number, so the
        // IncomingCallEvent can be checked against it whichever source the app reads.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "4155550100")
        send(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "4155550100"))
        // single() also requires exactly one IncomingCallEvent and one PhoneCallStateEvent, so a
        // duplicate delivery fails the test.
        assertEquals("4155550100", posted.filterIsInstance<IncomingCallEvent>().single().number)
        assertEquals(PhoneCallStateEvent.RINGING, posted.filterIsInstance<PhoneCallStateEvent>().single().state)
    }

    @Test
    fun mainScreenHearsAVolumeChange() {
        TestBackend.openMain("Roy")
        // The action and the extra key are given as literal strings; the posted event must echo
        // back the stream type sent here.
        send(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3))
        assertTrue(posted.any { it is VolumeBroadcastReceiverEvent && it.volumeType == 3 })
    }

    /** A refreshed FCM token goes the way Firebase delivers it, to the app's messaging service, which uploads it. */
    @Test
    fun newPushTokenIsUploaded() {
        // Signs in first so the upload runs for an account.
        TestBackend.signUpAndSignIn("Pia")
        // nanoTime makes the token differ between runs, so the final equality cannot pass on a
        // value left over from an earlier test.
        val token = "fcm-" + System.nanoTime()
        // Hands the intent to Firebase's own processor, which turns it into a start of the app's
        // messaging service instead of a direct call.
        FcmBroadcastProcessor(app).process(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))
        // The service start is only recorded, not run, so idleUntil keeps idling until the shadow
        // application holds a started service.
        assertTrue(TestBackend.idleUntil { shadowOf(app).peekNextStartedService() != null })
        val start = shadowOf(app).nextStartedService
        assertEquals(AppFirebaseMessagingService::class.java.name, start.component?.className)
        // Replays the recorded intent into a service built by Robolectric; create() and
        // startCommand run the lifecycle that makes it handle the new token.
        Robolectric.buildService(AppFirebaseMessagingService::class.java, start).create().startCommand(0, 1)
        // Completion of the upload shows only as a PushNotificationManager log line, so the test
        // polls the log for it.
        assertTrue(TestBackend.idleUntil {
            ShadowLog.getLogsForTag("PushNotificationManager").any { it.msg.contains("uploadPushToken()---  success") }
        })
        // The token the manager keeps must equal the one generated above, which proves it
        // travelled the whole path.
        assertEquals(token, PushNotificationManager.pushTokenEvent?.token)
    }
}
