package com.maverick.room_ui

import android.view.View
import android.widget.TextView
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.dialog.confirm.SwitchRoomModeDialog
import com.maverick.common.youtube.YouTubeUtil
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.room_ui.fragment.MediaCtrlPanelDialogFragment
import com.maverick.room_ui.fragment.RoomFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The room's screen-share action of its media panel, in a room that already plays other media. */
@RunWith(RobolectricTestRunner::class)
class RoomScreenShareSwitchTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** Leave the room and sign out, so the next test starts its own room and connection. */
    @After
    fun leaveRoom() = TestScreens.leaveRoomAndSignOut()

    /** Opens the room's media panel from the header's media button and taps its screen-share action. */
    private fun tapScreenShareInTheMediaPanel(room: RoomFragment) {
        room.requireView().findViewById<View>(R.id.viewMediaGroup).performClick()
        assertTrue("media panel", TestBackend.idleUntil {
            room.parentFragmentManager.findFragmentByTag(MediaCtrlPanelDialogFragment.TAG)?.isResumed == true
        })
        val panel = room.parentFragmentManager.findFragmentByTag(MediaCtrlPanelDialogFragment.TAG)!!
        panel.requireView().findViewById<View>(R.id.viewScreenShare).performClick()
        TestBackend.idle(1)
    }

    @Test
    fun screenShareWhileAVideoPlaysAsksToSwitchAndConfirmingShares() {
        // Explore's "create public room": a just-chilling room, the kind that plays media
        val activity = TestScreens.openMainWithExplore("Rae")
        val room = TestScreens.tapCreatePublicRoomOnExplore(activity)
        // the app goes online (the splash's work for a signed-in user), which connects it to MQTT
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // Rae's account has YouTube on (flag bit 0x10, which the server sets per account); she plays a video in the room
        UserManager.saveUser(UserManager.getCurrentUser().apply { flag = flag or 0x10 })
        val video = YouTubeVideo(id = "v" + System.nanoTime(), title = "Sunset timelapse", duration = "PT3M5S")
        YouTubeUtil.playYouTube(activity, video, {}, {})
        assertTrue("video mode", TestBackend.idleUntil { RoomModule.service.isInYouTubeMode() })

        tapScreenShareInTheMediaPanel(room)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("switch dialog: $dialog", dialog is SwitchRoomModeDialog && dialog.isShowing)
        assertEquals(activity.getString(R.string.room_share_screen_switch_to_popup),
            dialog.findViewById<TextView>(R.id.textHintContent).text.toString())
        assertTrue("not sharing until confirmed", !room.shareScreenViewModel.isSharing)
        dialog.findViewById<View>(R.id.textHintPositive).performClick()
        assertTrue("sharing", TestBackend.idleUntil { room.shareScreenViewModel.isSharing })
        assertTrue(RoomModule.service.isScreenSharingByMe())
    }
}
