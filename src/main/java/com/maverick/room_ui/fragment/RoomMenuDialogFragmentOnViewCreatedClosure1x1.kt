/*
 * Success callback for loading the menu's user. It stores the user on the fragment, hides the
 * loading view, shows the scroll content and binds the user info, then attaches a handler to each
 * menu action view. Every view lookup is force-unwrapped, so it must run while the fragment's view
 * exists and holds each of these ids; a missing id throws.
 */
package com.maverick.room_ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import com.maverick.base.database.entity.User
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.common.widget.FollowView
import com.maverick.lobby.R
import toast.ToastUtils

internal class RoomMenuDialogFragmentOnViewCreatedClosure1x1(val fragment: RoomMenuDialogFragment) :
    (User, LobbyProto.UserPB) -> Unit {

    // Shows the loaded user and wires up all menu actions
    override fun invoke(user: User, userPB: LobbyProto.UserPB) {
        // Stored first because the follow handler below reads and updates fragment.user.
        fragment.user = user
        val loadingView = fragment.view?.findViewById<View>(R.id.viewLoading)
        // The helper hides the loading view (visibility false), and the view it returns becomes
        // the root for the scroll view lookup.
        val rootView = RoomMenuViewHelper.applyVisibilityAndGetView(loadingView!!, "viewLoading", loadingView, false, fragment)
        // The scroll view is searched under that returned view rather than fragment.view, then
        // made visible.
        val scrollView = rootView?.findViewById<View>(com.appsflyer.R.id.scrollView)
        scrollView!!.setVisible(true)
        // Runs after the user is stored and the content is visible, so the shown fields reflect
        // the loaded user.
        fragment.bindUserInfo()

        // Most actions get a dedicated listener class built with the same arguments: false, the
        // target view, 500L, false and the fragment.
        val profileClick = fragment.view?.findViewById<View>(R.id.viewProfileClick)
        profileClick!!.setOnClickListener(ProfileClickListener(false, profileClick, 500L, false, fragment))

        val becomeHost = fragment.view?.findViewById<View>(R.id.viewBecomeHost)
        becomeHost!!.setOnClickListener(BecomeHostClickListener(false, becomeHost, 500L, false, fragment))

        val promoteMySelfToSpeaker = fragment.view?.findViewById<View>(R.id.viewPromoteMySelfToSpeaker)
        promoteMySelfToSpeaker!!.setOnClickListener(
            PromoteMySelfToSpeakerClickListener(false, promoteMySelfToSpeaker, 500L, false, fragment)
        )

        // The volume seek bar's listener takes only the fragment, unlike the click listeners.
        fragment.view?.findViewById<AppCompatSeekBar>(R.id.seekSpeakerVolume)!!
            .setOnSeekBarChangeListener(RoomMenuSeekBarListener(fragment))

        val volumeOff = fragment.view?.findViewById<View>(R.id.viewVolumeOff)
        volumeOff!!.setOnClickListener(SpeakerVolumeMuteClickListener(false, volumeOff, 500L, false, fragment))

        val volumeMax = fragment.view?.findViewById<View>(R.id.viewVolumeMax)
        volumeMax!!.setOnClickListener(SpeakerVolumeMaxClickListener(false, volumeMax, 500L, false, fragment))

        val report = fragment.view?.findViewById<View>(R.id.viewReport)
        report!!.setOnClickListener(RoomMenuReportClickListener(false, report, 500L, false, fragment))

        // With no network connection it only shows a disconnect toast. Otherwise it asks the
        // delegate, if present, to follow fragment.user, passing an empty second callback.
        fragment.view?.findViewById<FollowView>(R.id.viewFollowAction)!!.setOnFollowClick {
            if (!NetworkUtil.isConnected()) {
                ToastUtils.toast(fragment.context, fragment.getString(R.string.toast_insta_disconnect_fail))
            } else {
                fragment.getRoomActionDelegate()?.followUser(fragment.user, { updatedUserPB: LobbyProto.UserPB ->
                    fragment.user.relationship = updatedUserPB.relationship.toInt()
                    val followView = fragment.view?.findViewById<FollowView>(R.id.viewFollowAction)
                    // The follow button is refreshed from the user's uid, the new relationship and
                    // followRequestExpireAt.
                    followView!!.setFollowStatus(
                        fragment.user.uid,
                        fragment.user.relationship,
                        fragment.user.followRequestExpireAt
                    )
                    fragment.user.relationship
                    // The fragment is then told the relationship changed and rebinds the user info
                    // so the menu shows the new state.
                    fragment.onRelationshipChanged()
                    fragment.bindUserInfo()
                }, {})
            }
        }

        val block = fragment.view?.findViewById<View>(R.id.viewBlock)
        block!!.setOnClickListener(RoomMenuUserClickListener(false, block, 500L, false, fragment))

        val unblock = fragment.view?.findViewById<View>(R.id.viewUnblock)
        unblock!!.setOnClickListener(RoomMenuUserActionClickListener(false, unblock, 500L, false, fragment))

        val kick = fragment.view?.findViewById<View>(R.id.viewKick)
        kick!!.setOnClickListener(RoomMenuSeatClickListener(false, kick, 500L, false, fragment))

        val cancel = fragment.view?.findViewById<View>(R.id.viewCancel)
        cancel!!.setOnClickListener(CancelClickListener(false, cancel, 500L, false, fragment))

        val promoteToHost = fragment.view?.findViewById<View>(R.id.viewPromoteToHost)
        promoteToHost!!.setOnClickListener(MakeHostClickListener(false, promoteToHost, 500L, false, fragment))

        val askToSpeak = fragment.view?.findViewById<View>(R.id.viewAskToSpeak)
        askToSpeak!!.setOnClickListener(AskToSpeakClickListener(false, askToSpeak, 500L, false, fragment))

        val promoteToSpeakerWithHand = fragment.view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)
        promoteToSpeakerWithHand!!.setOnClickListener(
            SeatSpeakApplyClickListener(false, promoteToSpeakerWithHand, 500L, false, fragment)
        )

        val dropToAudience = fragment.view?.findViewById<View>(R.id.viewDropToAudience)
        dropToAudience!!.setOnClickListener(RoomMenuAudienceClickListener(false, dropToAudience, 500L, false, fragment))

        val applyToSpeak = fragment.view?.findViewById<View>(R.id.viewApplyToSpeak)
        applyToSpeak!!.setOnClickListener(RoomMenuClickListener(false, applyToSpeak, 500L, false, fragment))
    }
}
