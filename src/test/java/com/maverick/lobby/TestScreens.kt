package com.maverick.lobby

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.explore.fragment.ExploreFragment
import com.maverick.home.fragment.GameRoomCreatorFragment
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.soundcloud.service.SoundCloudPlayerService
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.time.Duration
import java.util.concurrent.CompletableFuture

/** Steps that several test classes take the same way: screens the app started, rooms, other users' devices. */
object TestScreens {

    /** The screen the app started last (after letting the main looper run a second). */
    fun startedFromTheApp(): Intent {
        TestBackend.idle(1)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
    }

    /** A finger's press and release on the middle of [view], given to its window, which hands it to whatever lies on top there. */
    fun tapInItsWindow(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0))
        TestBackend.idle(1)
    }

    /** [fragments] together with all the fragments they hold, at any depth. */
    fun fragmentsWithChildren(fragments: List<Fragment>): List<Fragment> =
        fragments + fragments.flatMap { fragmentsWithChildren(it.childFragmentManager.fragments) }

    /** Whether a resumed fragment of [type] is shown anywhere in this activity. */
    fun FragmentActivity.shows(type: Class<out Fragment>): Boolean =
        fragmentsWithChildren(supportFragmentManager.fragments).any { type.isInstance(it) && it.isResumed }

    /** [who]'s own device, connected to the broker stand-in with [who]'s uid and token. */
    fun deviceConnectedAs(who: LobbyProto.EnumResponse): MqttClient {
        val uid = who.user.uid
        val device = MqttClient(TestBackend.server.mqttUrl(), "device-$uid", MemoryPersistence())
        device.connect(MqttConnectOptions().apply {
            isCleanSession = true
            userName = uid
            password = who.oauth.accessToken.toCharArray()
        })
        return device
    }

    /** [from] sends [chat] from its own device over MQTT, as the app does. */
    fun publishChatFromDevice(from: LobbyProto.EnumResponse, chat: LobbyProto.ChatPB.Builder) {
        val device = deviceConnectedAs(from)
        val request = LobbyProto.MQTTRequest.newBuilder().setType(LobbyProto.MQTTType.MQTT_CHAT).setChat(chat).build()
        device.publish("chat", request.toByteArray(), 1, false)
        Thread.sleep(300)
        device.disconnect()
        device.close()
    }

    /** Grants the room's permissions and gives Robolectric the SoundCloud player service that the room binds. */
    fun allowRoomPermissionsAndPlayer(activity: Activity) {
        shadowOf(activity.application).grantPermissions(*IRoomUIProvider.permissionsToRequest)
        givePlayer(activity)
    }

    /** Gives Robolectric the SoundCloud player service that the room binds. */
    private fun givePlayer(activity: Activity) {
        // Robolectric connects a bound service only when given one; the room binds the SoundCloud player as Android would
        val player = Intent(activity, SoundCloudPlayerService::class.java)
        shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
            player, player.component, Robolectric.setupService(SoundCloudPlayerService::class.java).onBind(player))
    }

    /** Answers the permission prompt [activity] has open, every permission granted or refused, as the permission controller returns it; gives what it asked. */
    fun answerPermissionPrompt(activity: Activity, grant: Boolean): List<String> {
        val prompt = shadowOf(activity).nextStartedActivityForResult!!
        check(prompt.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) { "not a permission prompt: ${prompt.intent}" }
        val names = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (grant) shadowOf(activity.application).grantPermissions(*names)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }))
        TestBackend.idle(1)
        return names.toList()
    }

    /** Presses and releases [view] as a finger does; a hidden, disabled or 0-px view takes no tap. */
    fun tap(view: View) {
        check(view.isShown && view.isEnabled && view.width > 0 && view.height > 0) { "not tappable: $view" }
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        TestBackend.idle(1)
    }

    /**
     * A finger's tap on [view] in [room]: the press goes through the room's container, which shows the header and
     * footer again (they hide a while after each display, and a seat tap counts only while they show), then to [view].
     */
    fun tapInTheRoom(room: RoomFragment, view: View) {
        val container = room.requireView().findViewById<ViewGroup>(R.id.viewRoomContainer)
        val at = Rect().also { view.getDrawingRect(it); container.offsetDescendantRectToMyCoords(view, it) }
        val t = SystemClock.uptimeMillis()
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0))
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0))
    }

    /** Allows the main screen's start-up prompt and taps Start on the floating start-my-room card; gives the room screen once I am in my new room. */
    fun tapStartMyRoom(activity: MainActivity): RoomFragment {
        answerPermissionPrompt(activity, grant = true)
        return tapToStartARoom(activity, activity.findViewById<View>(R.id.viewRoomMiniCreatorOverlay).findViewById(R.id.viewCreatorStart))
    }

    /** Signs up [nickname] as a user who has Explore (privacy bit 0x10) and has signed the community rules, and opens the main screen offline, as TestBackend.openMain does. */
    fun openMainWithExplore(nickname: String): MainActivity {
        val who = TestBackend.signUp(nickname)
        call(who, "POST", "user/UpdatePrivacySettings", "privacy_settings=16")
        call(who, "POST", "web/SignCommunityCulture")
        val me = LobbyProto.UserPB.parseFrom(call(who, "GET", "user/UserInfo", "user_id=" + who.user.uid))
        LoginUtil.handleLoginUserInfo(Response.success(who.toBuilder().setUser(me).build()), 3)
        TestBackend.startProviders()
        return TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
    }

    /** Allows the start-up prompt, opens Explore and taps its create-public-room button; gives the room screen once I am in my new public room. */
    fun tapCreatePublicRoomOnExplore(activity: MainActivity): RoomFragment {
        answerPermissionPrompt(activity, grant = true)
        tap(activity.findViewById(R.id.viewTabExplore))
        val button = { fragmentsWithChildren(activity.supportFragmentManager.fragments).filterIsInstance<ExploreFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerViewExplore).findViewById<View>(R.id.imageCreatePublicRoom) }
        check(TestBackend.idleUntil { button() != null })
        return tapToStartARoom(activity, button())
    }

    /**
     * Opens the room creator (no built control opens it) and starts a room from its start button; gives the room screen.
     * Kept for the summary's tests, which need a private room without the floating card's welcome robot.
     */
    fun startRoomFromTheCreator(activity: MainActivity): RoomFragment {
        allowRoomPermissionsAndPlayer(activity)
        RoomUIModule.service.launchRoomByCreator(activity, UserManager.getCurrentUser().uid, false)
        TestBackend.idle(2)
        val creator = TestBackend.shownIn(activity, R.id.navHostForMain) as GameRoomCreatorFragment
        creator.childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.viewCreateRoom).performClick()
        check(TestBackend.idleUntil { (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true })
        return TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment
    }

    /** Taps [button], allows the microphone it asks for and what the room asks on opening; gives the room screen. */
    private fun tapToStartARoom(activity: MainActivity, button: View): RoomFragment {
        givePlayer(activity)
        tap(button)
        answerPermissionPrompt(activity, grant = true)
        check(TestBackend.idleUntil { (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true })
        answerPermissionPrompt(activity, grant = true)
        return TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment
    }

    /**
     * Signs [me] in and opens the main screen connected to the broker, as the splash does; an earlier test's user
     * (one JVM) signs out first, as switching accounts does. Returns once the connection's subscription to my topic
     * stands, so events sent to me from then on arrive.
     */
    fun openMainAs(me: LobbyProto.EnumResponse): MainActivity {
        if (LoginUtil.hasApiToken()) LoginUtil.logout()
        check(TestBackend.idleUntil { !AppMqttClient.isConnected() })
        LoginUtil.handleLoginUserInfo(Response.success(me), 3)
        LoginUtil.doSthSuccessLogin(2)
        TestBackend.startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestBackend.idle(2)
        check(TestBackend.idleUntil { AppMqttClient.isConnected() }) { "no MQTT connection; one under way: ${AppMqttClient.isMatching()}" }
        check(subscribedToUserTopic(me.user.uid)) { "the broker acknowledged no subscribe to the user's topic" }
        return activity
    }

    /**
     * Waits until a subscribe of the app's client to [uid]'s topic is acknowledged, so the app's own
     * subscribe on connect is in place; asks again when one fails or goes unanswered for 10 s.
     */
    fun subscribedToUserTopic(uid: String): Boolean {
        val end = System.nanoTime() + Duration.ofSeconds(90).toNanos()
        while (System.nanoTime() < end) {
            val answer = CompletableFuture<Boolean>()
            AppMqttClient.subscribe(listOf(AppMqttClient.userTopic(uid)), { answer.complete(true) }, { answer.complete(false) })
            val asked = System.nanoTime()
            while (!answer.isDone && System.nanoTime() - asked < Duration.ofSeconds(10).toNanos()) {
                TestBackend.idle(1)
                Thread.sleep(100)
            }
            if (answer.getNow(false)) return true
            TestBackend.idle(1)
            Thread.sleep(100)
        }
        return false
    }

    /** Leaves the room and signs out (which ends the MQTT connection), so the next test starts its own. */
    fun leaveRoomAndSignOut() {
        RoomModule.service.leaveRoom()
        TestBackend.idle(3)
        LoginUtil.logout()
        TestBackend.idle(1)
    }
}
