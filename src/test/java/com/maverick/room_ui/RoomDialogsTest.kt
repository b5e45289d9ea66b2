package com.maverick.room_ui

import android.Manifest
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.dialog.NeedAudioPermissionDialog
import com.maverick.base.widget.dialog.NeedCameraPermissionDialog
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.repository.RoomRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.room_ui.fragment.GroupRoomDescDialogFragment
import com.maverick.room_ui.fragment.RoomCameraMenuDialogFragment
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.fragment.RoomSettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Room dialogs that only a room in a particular state opens, each reached the way the room screen opens it. */
@RunWith(RobolectricTestRunner::class)
class RoomDialogsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** Leave the room and sign out, so the next test starts from no room. */
    @After
    fun leaveRoom() = TestScreens.leaveRoomAndSignOut()

    @Test
    fun lockTypeInAGroupRoomWhoseGroupIsGoneExplainsGroupRooms() {
        // Bob starts his group's room on his phone, then deletes the group; the room goes on
        val bob = TestBackend.signUp("Bob")
        val group = LobbyProto.EnumResponse.parseFrom(call(bob, "POST", "group/CreateGroup", "name=Book+club")).group
        val roomId = LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create", "group_id=${group.groupId}")).roomId
        call(bob, "POST", "group/DelGroup", "group_id=${group.groupId}")
        // Rae enters the room: the room screen finds no group for it
        val activity = TestBackend.openMain("Rae")
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId,
            onJoinSuccess = {}, onJoinFailed = {})
        assertTrue("in Bob's room", TestBackend.idleUntil {
            (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true
        })
        val room = TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment
        assertTrue(room.roomManager.groupId == group.groupId)
        room.requireView().findViewById<View>(R.id.viewRoomType).performClick()
        assertTrue(TestBackend.idleUntil { room.childFragmentManager.findFragmentByTag(RoomSettingFragment.TAG)?.isResumed == true })
        val setting = room.childFragmentManager.findFragmentByTag(RoomSettingFragment.TAG)!!
        setting.requireView().findViewById<View>(R.id.viewRoomLockTypeBg).performClick()
        assertTrue("group room explanation", TestBackend.idleUntil {
            setting.childFragmentManager.findFragmentByTag(GroupRoomDescDialogFragment.TAG)?.isResumed == true
        })
    }

    @Test
    fun someoneTakingASeatWhileMyCameraIsOnOpensMyCameraMenu() {
        // Rae starts a room and turns her camera on from the footer
        val activity = TestBackend.openMain("Rae")
        val room = RoomJoinTest.startRoom(activity)
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        room.requireView().findViewById<View>(R.id.imageVideoChat).performClick()
        assertTrue("in video chat", TestBackend.idleUntil { RoomModule.service.isLocalUserInVideoChat() })
        // the menu closes itself on the next whole-second heartbeat, so its coming up is recorded as it happens
        var menuShown = false
        room.parentFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f is RoomCameraMenuDialogFragment && f.tag == RoomCameraMenuDialogFragment.TAG) menuShown = true
            }
        }, false)
        // Bob joins the room on his phone and takes a seat
        val bob = TestBackend.signUp("Bob")
        runBlocking { RoomRepository().inviteUser(bob.user.uid, room.roomManager.roomId) }
        call(bob, "GET", "room/Join", "room_id=${room.roomManager.roomId}")
        assertTrue("camera menu", TestBackend.idleUntil { menuShown })
    }

    @Test
    fun startingMyRoomWithTheMicrophoneRefusedOffersTheAppSettings() {
        // Rae, on the home screen, refuses the prompt the home screen opens with
        val activity = TestBackend.openMain("Rae")
        TestScreens.answerPermissionPrompt(activity, grant = false)
        // she taps the floating start-my-room button and refuses the camera and microphone too
        val overlay = activity.findViewById<View>(R.id.viewRoomMiniCreatorOverlay)
        assertTrue("start button shown", overlay.alpha != 0f)
        TestScreens.tap(overlay.findViewById(R.id.viewCreatorStart))
        assertTrue(TestScreens.answerPermissionPrompt(activity, grant = false).contains(Manifest.permission.RECORD_AUDIO))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("dialog: $dialog", dialog is NeedAudioPermissionDialog && dialog.isShowing)
        assertEquals(activity.getString(R.string.microphone_permission_popup_title), dialog.findViewById<TextView>(R.id.textHintContent).text.toString())
        assertEquals(activity.getString(R.string.settings_title), dialog.findViewById<TextView>(R.id.textHintPositive).text.toString())
        assertFalse("no room opened", TestBackend.shownIn(activity, R.id.navHostForRoom) is RoomFragment)
        settingsButtonOpensThisAppsPage(activity, dialog)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun startingMyRoomWithTheCameraRefusedOffersTheAppSettings() {
        val activity = TestBackend.openMain("Ros")
        TestScreens.answerPermissionPrompt(activity, grant = false)
        // the microphone she allowed earlier; she taps start-my-room and refuses the camera
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TestScreens.tap(activity.findViewById<View>(R.id.viewRoomMiniCreatorOverlay).findViewById(R.id.viewCreatorStart))
        assertTrue(TestScreens.answerPermissionPrompt(activity, grant = false).contains(Manifest.permission.CAMERA))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("dialog: $dialog", dialog is NeedCameraPermissionDialog && dialog.isShowing)
        assertEquals(activity.getString(R.string.camera_permission_popup_title), dialog.findViewById<TextView>(R.id.textHintContent).text.toString())
        assertFalse("no room opened", TestBackend.shownIn(activity, R.id.navHostForRoom) is RoomFragment)
        settingsButtonOpensThisAppsPage(activity, dialog)
    }

    /** The permission dialog's settings button opens this app's page in the system settings. */
    private fun settingsButtonOpensThisAppsPage(activity: android.app.Activity, dialog: android.app.Dialog) {
        dialog.findViewById<View>(R.id.textHintPositive).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started?.action)
        assertEquals(Uri.fromParts("package", activity.packageName, null), started.data)
    }
}
