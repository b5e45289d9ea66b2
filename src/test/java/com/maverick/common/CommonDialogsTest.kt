/*
 * Robolectric tests that reach two dialogs of the common module through the app's own screens and
 * calls, then check where each dialog leads. The first test locks Ava, connects her to MQTT and
 * has Bea ask her for a room over HTTP. It then checks that accepting seats Ava in a new room on
 * the server and that Bea's own MQTT client hears about it. The second test shows the apply prompt
 * for a group whose chat Ivy opens as a non-member, and checks that applying starts the
 * introduction screen for that group.
 */
package com.maverick.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.chat.format.ChatUtil
import com.maverick.base.component.ApiResult
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.common.group.fragment.GroupApplyPromptDialogFragment
import com.maverick.common.home.AcceptRoomJoinDialogFragment
import com.maverick.common.room.repository.RoomRepository
import com.maverick.group.activity.GroupRequestSelfIntroductionActivity
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.main.activity.MainActivity
import com.maverick.soundcloud.service.SoundCloudPlayerService
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** Dialogs of the common module, each reached the way the app reaches it, showing the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once, before any test in this class.
            TestBackend.use()
        }
    }

    /**
     * Runs before each test, after the class-level setup.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /** Opens the main screen for a new user with the room's permissions and the SoundCloud player bound, as RoomJoinTest does. */
    private fun openMainForRooms(nickname: String): MainActivity {
        val activity = TestBackend.openMain(nickname)
        // Grants every permission in IRoomUIProvider.permissionsToRequest to the application.
        shadowOf(activity.application).grantPermissions(*IRoomUIProvider.permissionsToRequest)
        val player = Intent(activity, SoundCloudPlayerService::class.java)
        // Makes bindService for this intent connect to a service that Robolectric creates, handing
        // back that service's binder.
        shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
            player, player.component, Robolectric.setupService(SoundCloudPlayerService::class.java).onBind(player))
        return activity
    }

    /** [from] asks [toUid] from its own device to open a room for it, as the app's home screen does (room/RoomRequest). */
    private fun requestRoomAsOtherUser(from: LobbyProto.EnumResponse, toUid: String) {
        // Sent as a separate HTTP call carrying the other user's own token, so the server treats
        // it as coming from that user and not from the signed-in user.
        val call = URL(TestBackend.server.baseUrl() + "room/RoomRequest").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("Authorization", "Bearer " + from.oauth.accessToken)
        call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The body is form-encoded, with toUid inserted as it stands.
        call.outputStream.use { it.write("user_id=$toUid&is_60s_mode=false".toByteArray()) }
        // Any status other than 200 fails the test here.
        assertEquals(200, call.responseCode)
        call.disconnect()
    }

    @Test
    fun aKnockWhileLockedAsksFirstAndAcceptStartsARoom() {
        val bea = TestBackend.signUp("Bea")
        val activity = openMainForRooms("Ava")
        val uid = UserManager.getCurrentUser().uid
        activity.findViewById<View>(R.id.viewLockMySelf).performClick()
        // The knock is sent only after the lock is confirmed, so the test covers the locked case.
        assertTrue("locked", TestBackend.idleUntil { UserManager.getActiveUser().lockMySelf })

        // what the splash does for a signed-in user: among others it connects to MQTT
        LoginUtil.doSthSuccessLogin(2)
        // Waits for the connection before the request, so the dialog can show once the request is
        // made.
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        requestRoomAsOtherUser(bea, uid)
        // Looks the fragment up again on every call, because it may not be attached yet; the
        // nullable cast yields null until it is.
        fun dialog() = activity.supportFragmentManager.findFragmentByTag(AcceptRoomJoinDialogFragment.TAG) as AcceptRoomJoinDialogFragment?
        assertTrue("dialog shown", TestBackend.idleUntil { dialog()?.dialog?.isShowing == true })
        val shown = dialog()!!.requireDialog()
        assertEquals("Bea", shown.findViewById<TextView>(R.id.textNickName).text.toString())

        // Bea's own device listens for what the server sends her
        val toBea = CopyOnWriteArrayList<LobbyProto.MQTTResponse>()
        val beaDevice = MqttClient(TestBackend.server.mqttUrl(), "device-${bea.user.uid}", MemoryPersistence())
        beaDevice.connect(MqttConnectOptions().apply { userName = bea.user.uid; password = bea.oauth.accessToken.toCharArray() })
        // QoS 1. The callback runs on Paho's thread while the test reads the list, hence the
        // copy-on-write list.
        beaDevice.subscribe(AppMqttClient.userTopic(bea.user.uid), 1) { _, m -> toBea.add(LobbyProto.MQTTResponse.parseFrom(m.payload)) }

        // Listening starts before the tap, so the invite can't arrive before Bea's device is
        // listening.
        shown.findViewById<View>(R.id.dialogYesTv).performClick()
        assertTrue("in a room", TestBackend.idleUntil { RoomModule.service.getCurrentRoomId().isNotBlank() })
        val roomId = RoomModule.service.getCurrentRoomId()
        val onServer = runBlocking { RoomRepository().fetchRoomInfo(roomId) }
        // The room has to exist on the server with Ava (uid) in one of its seats, not only in
        // local state.
        assertTrue("server room: $onServer", onServer is ApiResult.Success && onServer.data.seatsList.any { it.user.uid == uid })
        assertTrue("Bea invited", TestBackend.idleUntil { toBea.any { it.chat.room.roomId == roomId && it.chat.fromUser.uid == uid } })
        // Disconnect, then close, so this client doesn't stay connected after the test.
        beaDevice.disconnect()
        beaDevice.close()
    }

    @Test
    fun joiningAGroupsRoomsAsANonMemberAsksToApplyAndApplyOpensTheIntroduction() {
        TestBackend.signUpAndSignIn("Gus")
        // Gus, signed in at this point, creates the group; Ivy below is a different user and so
        // not a member.
        val group = runBlocking { ApiServices.api.createGroup("Book club", "", "", "", 1, "") }.body()!!.group
        val activity = openMainForRooms("Ivy")
        // Opens the group's chat by a chat id built from the group type and the group's id.
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(activity, R.id.navHostForMain)!!
        chat.requireView().findViewById<View>(R.id.viewGroupHeaderJoin).performClick()
        TestBackend.idle(1)

        // The cast is non-null, so a missing prompt fails the test here.
        val dialog = chat.parentFragmentManager.findFragmentByTag(GroupApplyPromptDialogFragment.TAG) as GroupApplyPromptDialogFragment
        assertTrue(dialog.requireDialog().isShowing)
        dialog.requireDialog().findViewById<View>(R.id.textApply).performClick()
        TestBackend.idle(1)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(GroupRequestSelfIntroductionActivity::class.java.name, next.component!!.className)
        // Accepts the group id under any extra key, as long as it is there.
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == group.groupId })
    }
}
