/*
 * Fills the room member menu dialog once a member's profile has loaded. It stores the user on the
 * fragment, swaps the loading view for the scroll view, and binds the avatar, names, follow
 * counts, bio, streak, badges and role label. Next it hides the action rows and shows only those
 * that fit the viewer's own seat when the menu's seat belongs to the viewer; otherwise it hands
 * off to the fragment's updateGuestMenu. Last it attaches a listener to every action row, each
 * built around the same fragment. Each view lookup ends in !!, so the fragment's view must exist
 * when this runs.
 */
package com.maverick.room.fragment

import account.CurrentUserProvider
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import config.RoomConfig
import relation.RelationshipUtils
import image.ImageLoader
import kotlin.jvm.internal.Lambda
import roommenu.ApplyToSpeakClickListener
import roommenu.AskToSpeakClickListener
import roommenu.BecomeHostClickListener
import roommenu.BlockClickListener
import roommenu.CancelClickListener
import roommenu.DropToAudienceClickListener
import roommenu.KickClickListener
import roommenu.PromoteMySelfToSpeakerClickListener
import roommenu.PromoteToHostClickListener
import roommenu.PromoteToSpeakerWithHandClickListener
import roommenu.ReportClickListener
import roommenu.SpeakerVolumeChangeListener
import roommenu.UnblockClickListener
import roommenu.ViewProfileClickListener
import roommenu.VolumeMaxClickListener
import roommenu.VolumeOffClickListener
import speak.SpeakApplyState
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.DateParser
import utils.MessageTimeFormatter
import com.maverick.base.util.UserManager
import com.maverick.base.util.ViewUtils

/**
 * Two-argument callback over the loaded User and its UserPB; it also reads the fragment's seat,
 * roomId and roomManager, which must already be set when it is invoked.
 */
class GameRoomMenuDialogFragmentOnViewCreatedClosure1x1(private val fragment: GameRoomMenuDialogFragment) :
    Lambda<Unit>(2), (User, LobbyProto.UserPB) -> Unit {

    /**
     * Every later read goes through fragment.user rather than the parameter, so this assignment
     * must come first.
     */
    override fun invoke(user: User, userPB: LobbyProto.UserPB) {
        //load user
        fragment.user = user
        // show user info
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewLoading)!!, false)
        // The loading view is hidden and the scroll view shown before any field is filled.
        ViewUtils.setVisible(fragment.view?.findViewById<View>(com.appsflyer.R.id.scrollView)!!, true)
        ImageLoader.with(fragment.view?.findViewById<View>(R.id.imagePlayer)).load(fragment.user.profilePhoto)
            .centerCrop()
            .into(fragment.view?.findViewById<ImageView>(R.id.imagePlayer)!!)
        fragment.view?.findViewById<TextView>(R.id.textNickname)!!.text = fragment.user.nickname
        // The handle falls back to the username when it is null or empty; for example, handle ""
        // and username "amy" gives "@amy".
        var handle = fragment.user.handle
        if (TextUtils.isEmpty(handle)) {
            handle = fragment.user.username
        }
        // When both handle and username are null, textHandle keeps whatever text it already had.
        if (handle != null) {
            fragment.view?.findViewById<TextView>(R.id.textHandle)!!.text = "@$handle"
        }
        // Builds text such as "12", then the space_char string, then the profile_following string;
        // the follower line below follows the same pattern.
        fragment.view?.findViewById<TextView>(R.id.textFollowing)!!.text =
            "${fragment.user.followeeCount}${
                AppContextHolder.context.getString(R.string.space_char)
            }${AppContextHolder.context.getString(R.string.profile_following)}"
        fragment.view?.findViewById<TextView>(R.id.textFollower)!!.text =
            "${fragment.user.followerCount}${
                AppContextHolder.context.getString(R.string.space_char)
            }${AppContextHolder.context.getString(R.string.profile_follower)}"
        // Show bio
        if (!TextUtils.isEmpty(fragment.user.briefIntro)) {
            // The bio row is shown only for a non-empty briefIntro, and is hidden for null or
            // empty.
            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewBio)!!, true)
            fragment.view?.findViewById<TextView>(R.id.textBio)!!.text = fragment.user.briefIntro
        } else {
            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewBio)!!, false)
        }
        // Parse the birthday date
        val birthday = fragment.user.birthday
        if (MessageTimeFormatter.isValidBirthday(birthday)) {
            val birthdayStr =
                "${MessageTimeFormatter.getYear(birthday)}/${MessageTimeFormatter.getMonth(
                    birthday
                )}/${MessageTimeFormatter.getDay(birthday)}"
            DateParser.parse(birthdayStr, "yyyy/MM/dd")
        }
        //Get the zodiac sign
        if (MessageTimeFormatter.isValidBirthday(birthday)) {
            val zodiac = MessageTimeFormatter.getZodiac(
                MessageTimeFormatter.getMonth(birthday),
                MessageTimeFormatter.getDay(birthday)
            )
            MessageTimeFormatter.saveZodiac(zodiac)
        }
        // The volume slider starts at the level stored for this seat's rtcUid, or at 100 when none
        // is stored.
        fragment.view?.findViewById<AppCompatSeekBar>(R.id.seekSpeakerVolume)!!
            .progress = fragment.roomManager.state.userVolumes[fragment.seat.rtcUid] ?: 100


        //show host
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewIsHost)!!, fragment.seat.isRoomHost)

        ViewUtils.setVisible(
            fragment.view?.findViewById<View>(R.id.viewIsManager)!!,
            fragment.seat.isGroupManager(
                fragment.roomId
            )
        )

        // Group owners get one colour and every other seat gets the other; the label text and icon
        // below use the same owner check, so all three always agree.
        val color = if (fragment.seat.isGroupOwner(fragment.roomId)) {
            ContextCompat.getColor(fragment.context!!, R.color.color_FFFF6A00)
        } else {
            ContextCompat.getColor(fragment.context!!, R.color.color_FF52C5FE)
        }
        fragment.view?.findViewById<TextView>(R.id.verifiedTv)!!.setTextColor(color)
        fragment.view?.findViewById<TextView>(R.id.verifiedTv)!!.text =
            if (fragment.seat.isGroupOwner(fragment.roomId)) {
                fragment.getString(R.string.group_owner)
            } else {
                fragment.getString(R.string.group_manager)
            }
        fragment.view?.findViewById<ImageView>(R.id.verifiedIcon)!!.setImageResource(
            if (fragment.seat.isGroupOwner(fragment.roomId)) {
                2131231336
            } else {
                2131231335
            }
        )

        //show follow
        if (!CurrentUserProvider.isCurrent(fragment.user.uid) && RelationshipUtils.isFollowing(fragment.user.relationship)) {
            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewFollow)!!, false)
            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.textFollowingView)!!, true)
        } else {
            // On the viewer's own profile, viewFollow is left as it was and only the following
            // label is hidden.
            if (!CurrentUserProvider.isCurrent(fragment.user.uid)) {
                ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewFollow)!!, true)
            }
            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.textFollowingView)!!, false)
        }

        fragment.view?.findViewById<FollowView>(R.id.viewFollowAction)!!
            .setFollowStatus(fragment.user.relationship)

        // Hide every action before enabling the ones that apply
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewDivider)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewVolumeSetting)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewBecomeHost)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewPromoteToHost)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewPromoteMySelfToSpeaker)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewAskToSpeak)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewDropToAudience)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewReport)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewBlock)!!, false)
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewUnblock)!!, false)
        // viewViewProfile, viewCancel, viewApplyToSpeak and viewPromoteToSpeakerWithHand are not
        // reset here, so they keep whatever visibility they already had unless a branch below
        // changes them.
        ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewKick)!!, false)
        // The streak view is given the user's fire value and its extinguish time in one chain.
        fragment.view?.findViewById<StreakView>(R.id.viewStreakProfile)!!
            .setFire(fragment.user.fire)
            .setFireExtinguishAt(fragment.user.fireExtinguishAt)

        fragment.view?.findViewById<BadgeView>(R.id.viewBadgeProfile)!!.apply {
            // Adds the badge views that ImageLoader.getBadges derives from the user.
            addBadgeView(ImageLoader.getBadges(fragment.user), true)
        }

        // This branch runs only when the menu's seat is the viewer. If currentSeat returns null,
        // no action row is turned on at all.
        if (UserManager.isCurrentUser(fragment.seat.userId)) {
            fragment.roomManager.currentSeat()
                ?.let {
                    when {
                        // The host case is tested first, so a host who is also group owner gets
                        // only View Profile and Cancel.
                        it.isRoomHost -> {
                            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewViewProfile)!!, true)
                            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewCancel)!!, true)
                        }
                        it.isGroupOwner(
                            fragment.roomId
                        ) -> {
                            // The owner can always become host, and can drop to audience only
                            // while speaking or promote themselves only while in the audience.
                            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewBecomeHost)!!, true)
                            ViewUtils.setVisible(
                                fragment.view?.findViewById<View>(R.id.viewDropToAudience)!!,
                                it.isSpeaker
                            )
                            ViewUtils.setVisible(
                                fragment.view?.findViewById<View>(R.id.viewPromoteMySelfToSpeaker)!!,
                                it.isAudience
                            )
                        }
                        // Managers see the same rows as owners; only the order of the calls
                        // differs.
                        it.isGroupManager(
                            fragment.roomId
                        ) -> {
                            ViewUtils.setVisible(
                                fragment.view?.findViewById<View>(R.id.viewDropToAudience)!!,
                                it.isSpeaker
                            )
                            ViewUtils.setVisible(
                                fragment.view?.findViewById<View>(R.id.viewPromoteMySelfToSpeaker)!!,
                                it.isAudience
                            )
                            ViewUtils.setVisible(fragment.view?.findViewById<View>(R.id.viewBecomeHost)!!, true)
                        }
                        else -> {
                            ViewUtils.setVisible(
                                fragment.view?.findViewById<View>(R.id.viewDropToAudience)!!,
                                it.isSpeaker
                            )
                            // Apply to Speak needs all three conditions: the seat is audience, the
                            // current room is not speak-restricted, and no application is pending.
                            ViewUtils.setVisible(
                                fragment.view?.findViewById<View>(R.id.viewApplyToSpeak)!!,
                                it.isAudience && !RoomConfig.isSpeakRestricted(fragment.roomManager.currentRoom()) &&
                                    SpeakApplyState.pending == null
                            )
                        }
                    }
                }
        } else {
            // Seats that belong to another member get their action rows from the fragment's own
            // guest menu logic.
            fragment.updateGuestMenu()
        }

        // The applied marker reflects whether the fragment reports an audience speak request for
        // this member.
        ViewUtils.setVisible(
            fragment.view?.findViewById<View>(R.id.imageAudienceApplied)!!,
            fragment.isAudienceSpeakApplied()
        )

        // Install click listeners
        listOf(
            fragment.view?.findViewById<View>(R.id.viewProfile),
            fragment.view?.findViewById<View>(R.id.viewViewProfile)
        ).forEach { view ->
            view!!.setOnClickListener(ViewProfileClickListener(false, view, 500L, false, fragment))
        }
        // Each listener is created with the same arguments, false, the view, 500L, false and the
        // fragment, and is attached even to rows hidden above, so a row that is shown later
        // already responds.
        fragment.view?.findViewById<View>(R.id.viewBecomeHost)!!.let {
            it.setOnClickListener(BecomeHostClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewPromoteMySelfToSpeaker)!!.let {
            it.setOnClickListener(PromoteMySelfToSpeakerClickListener(false, it, 500L, false, fragment))
        }
        // Slider changes go to SpeakerVolumeChangeListener, which is built with this fragment.
        fragment.view?.findViewById<AppCompatSeekBar>(R.id.seekSpeakerVolume)!!
            .setOnSeekBarChangeListener(SpeakerVolumeChangeListener(fragment))
        fragment.view?.findViewById<View>(R.id.viewVolumeOff)!!.let {
            it.setOnClickListener(VolumeOffClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewVolumeMax)!!.let {
            it.setOnClickListener(VolumeMaxClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewReport)!!.let {
            it.setOnClickListener(ReportClickListener(false, it, 500L, false, fragment))
        }
        // Follow clicks are handled by a separate closure bound to the fragment, not by a click
        // listener on the view.
        fragment.view?.findViewById<FollowView>(R.id.viewFollowAction)!!
            .setOnFollowClick(GameRoomMenuDialogFragmentBindsClosure8(fragment))
        fragment.view?.findViewById<View>(R.id.viewBlock)!!.let {
            it.setOnClickListener(BlockClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewUnblock)!!.let {
            it.setOnClickListener(UnblockClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewKick)!!.let {
            it.setOnClickListener(KickClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewCancel)!!.let {
            it.setOnClickListener(CancelClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewPromoteToHost)!!.let {
            it.setOnClickListener(PromoteToHostClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewAskToSpeak)!!.let {
            it.setOnClickListener(AskToSpeakClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewPromoteToSpeakerWithHand)!!.let {
            it.setOnClickListener(PromoteToSpeakerWithHandClickListener(false, it, 500L, false, fragment))
        }
        fragment.view?.findViewById<View>(R.id.viewDropToAudience)!!.let {
            it.setOnClickListener(DropToAudienceClickListener(false, it, 500L, false, fragment))
        }
        // Apply to Speak is the last row to get a listener; it is wired whether or not the checks
        // above made it visible.
        fragment.view?.findViewById<View>(R.id.viewApplyToSpeak)!!.let {
            it.setOnClickListener(ApplyToSpeakClickListener(false, it, 500L, false, fragment))
        }
    }
}
