/*
 * Renders a user's profile header: avatar, name, handle, bio, badges, follow, chat, call and poke
 * actions, mutual friends and, for another user's private profile, a list of suggested users.
 * binds must run first, because it stores the view model, creates the may-know adapter and
 * attaches every click listener. updateViews then takes a User, keeps it in the user field and
 * sets the visibility and content of each section, finishing with updateBlockMe and
 * updatePrivateProfile so their hiding wins. refreshMayKnowFriends and setMutualFriends feed lists
 * in separately, and both depend on state that binds and updateViews leave behind.
 */
package com.maverick.profile.widget

import app.room.mode.RoomModeUtils
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.User
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getStringFormat
import com.maverick.base.kotlin_ext.inflateStub
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.updateValue
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.FontUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.profile.DialogUtil
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.MayKnowAdapter
import com.maverick.profile.extentions.isPrivateProfile
import com.maverick.profile.extentions.movingProfilePhotoUrl
import com.maverick.profile.listener.MayKnowActionListener
import databinding.ProfileBinding
import com.bumptech.glide.signature.ObjectKey
import app.chat.canFollow
import app.chat.getActiveLobbyBadges
import app.chat.getDisplayName
import app.chat.isLobbyChampion
import app.chat.isVerifiedTag

class ProfileInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created in binds; refreshMayKnowFriends and the first inflation in updatePrivateProfile read
     * it, so calling either before binds throws UninitializedPropertyAccessException.
     */
    internal lateinit var peopleMayKnowAdapter: MayKnowAdapter
    private val viewBinding: ProfileBinding
    /**
     * These three stay null until updatePrivateProfile inflates the private-profile stub, so any
     * visibility change made on them before that is silently skipped.
     */
    private var recyclerViewMayKnow: RecyclerView? = null
    private var viewSuggestUserSpace: View? = null
    private var groupSuggestedUser: Group? = null
    /**
     * Assigned in binds; updateViews reads its lastUserId and showUnFollowDialog posts to its
     * profileLiveData, so both require binds to have run.
     */
    lateinit var userProfileViewModel: UserProfileViewModel
    var toModify: () -> Unit = {}
    var onViewVebClick: (() -> Unit)? = null
    /**
     * Null until the stub is inflated; the null check in updatePrivateProfile relies on this so
     * the stub is inflated at most once.
     */
    private var profilePrivateView: ProfilePrivateView? = null
    /**
     * Set at the start of updateViews and read later by the badge click handler, updateFollow,
     * setMutualFriends and canWatchProfile; it is null before the first updateViews.
     */
    internal var user: User? = null

    private val userId: String
        get() = user?.uid ?: ""

    /**
     * True for a loaded public profile or for the current user's own profile; before updateViews
     * runs, only the current-user check on the fallback id can make it true.
     */
    internal val canWatchProfile: Boolean
        get() = (user != null && !user!!.isPrivateProfile()) || UserManager.isCurrentUser(userId)

    init {
        // Passing this as the parent attaches the inflated layout into this ConstraintLayout, and
        // every viewBinding field refers to a child of it.
        viewBinding = ProfileBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * On the own profile this opens the premium pop; otherwise it shows the detail hint tagged
     * OtherProfile. The casts require the view's context to be an Activity, or a BaseActivity for
     * another user, or they throw ClassCastException.
     */
    internal fun showPremiumHint(userId: String?) {
        if (UserManager.isCurrentUser(userId)) {
            GooglePayModule.service.launchPremiumPop(context as Activity)
        } else {
            GooglePayModule.service.launchPremiumDetailHintDialog(
                (context as BaseActivity).supportFragmentManager,
                IGooglePayProvider.PayFromSource.OtherProfile
            )
        }
    }

    internal fun showUnFollowDialog(user: User) {
        DialogUtil.showUnfollowDialog(
            context,
            user
        ) {
            // After the dialog's callback, the same user object is pushed back into
            // profileLiveData through updateValue so that observers of the view model can redraw.
            userProfileViewModel.profileLiveData.updateValue(user)
        }
    }

    /**
     * The stub is inflated only the first time another user's private profile is shown; after
     * that, every call just recomputes visibility, so the section is hidden again for a public or
     * own profile.
     */
    private fun updatePrivateProfile(user: User) {
        val isOtherUser = UserManager.isOtherUser(user.uid)
        if (isOtherUser && user.isPrivateProfile() && profilePrivateView == null) {
            profilePrivateView =
                inflateStub(
                    this,
                    findViewById<ViewStub>(R.id.viewStubPrivateProfile),
                    R.id.viewPrivateProfileFlag
                ) as ProfilePrivateView?
            recyclerViewMayKnow = findViewById(R.id.recyclerViewMayKnow)
            groupSuggestedUser = findViewById(R.id.groupSuggestedUser)
            viewSuggestUserSpace = findViewById(R.id.viewSuggestUserSpace)

            // Attaches the adapter created in binds as a horizontal list. A later binds call makes
            // a new adapter, but this RecyclerView keeps the one it was given here.
            recyclerViewMayKnow?.apply<RecyclerView> {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = peopleMayKnowAdapter
            }
        }
        profilePrivateView?.setVisible(isOtherUser && user.isPrivateProfile())
        // This forces the suggested group on for any private profile, even when
        // refreshMayKnowFriends last hid it for an empty list, so the order of those two calls
        // decides what shows.
        groupSuggestedUser?.isVisible = isOtherUser && user.isPrivateProfile()
        viewSuggestUserSpace?.setVisible(isOtherUser && user.isPrivateProfile())
    }

    fun binds(
        userId: String,
        userProfileViewModel: UserProfileViewModel,
        clickListener: MayKnowActionListener
    ) {
        this.userProfileViewModel = userProfileViewModel
        // Each call replaces the adapter, so a list passed to refreshMayKnowFriends before a
        // second binds is lost.
        peopleMayKnowAdapter = MayKnowAdapter(clickListener)
        viewBinding.run {
            // Only the action buttons relevant to the profile's owner get ripple backgrounds: the
            // follow, room, call, poke and chat buttons for another user, and the invite, mission,
            // web and setting buttons for one's own profile.
            if (UserManager.isOtherUser(userId)) {
                viewProfileFollowRoot.applyRippleBackground(32F.dp)
                viewJoinUserRoom.applyRippleBackground(32F.dp)
                viewCallPermission.applyRippleBackground(32F.dp)
                viewPoke.applyRippleBackground(32F.dp)
                viewProfileChat.applyRippleBackground(32F.dp)
            } else {
                viewInviteFriend.applyRippleBackground(32F.dp)
                viewInvite.applyRippleBackground(32F.dp)
                viewMissionCard.applyRippleBackground(32F.dp)
                viewWeb.applyRippleBackground(32F.dp)
                viewSetting.applyRippleBackground(32F.dp)
            }
            // Swallows clicks so they don't reach the views below
            viewNonClick.setOnClickListener { }
            // Most listeners receive this view and the binding so they can call back into it; the
            // mission card uses 1200L where the others use 500L.
            imageProfileAvatar.setOnClickListener(
                HeadAvatarClickListener(false, imageProfileAvatar, 500L, false, userId, this@ProfileInfoView, this)
            )
            viewJoinUserRoom.setOnClickListener(
                RoomClickListener(false, viewJoinUserRoom, 500L, false, this@ProfileInfoView, userId)
            )
            viewCallPermission.setOnClickListener(
                CallPermissionClickListener(true, viewCallPermission, 500L, false, this@ProfileInfoView, this)
            )
            viewPoke.setOnClickListener(
                PokeClickListener(true, viewPoke, 500L, false, this@ProfileInfoView, userId, this)
            )
            viewProfileChat.setOnClickListener(
                PrivateChatClickListener(false, viewProfileChat, 500L, false, userId)
            )
            viewModifyNickname.setOnClickListener(
                ModifyNickNameClickListener(false, viewModifyNickname, 500L, false, userId, this@ProfileInfoView, this)
            )
            textViewUserName.setOnClickListener(
                ModifyHandleClickListener(false, textViewUserName, 500L, false, this, userId, this@ProfileInfoView)
            )
            viewSetting.setOnClickListener(
                ProfileInfoSettingClickListener(false, viewSetting, 500L, false, userId, this@ProfileInfoView)
            )
            viewInviteFriend.setOnClickListener(
                ProfileInfoInviteClickListener(false, viewInviteFriend, 500L, false, this@ProfileInfoView)
            )
            viewWeb.setOnClickListener(
                WebClickListener(false, viewWeb, 500L, false, this@ProfileInfoView)
            )
            viewMissionCard.setOnClickListener(
                MissionCardClickListener(false, viewMissionCard, 1200L, false)
            )
            viewInvite.setOnClickListener(
                InviteClickListener(false, viewInvite, 500L, false, this@ProfileInfoView)
            )
            textBioExpand.setOnClickListener(
                SeeMoreClickListener(false, textBioExpand, 500L, false, this, this@ProfileInfoView)
            )
            listOf(textViewMutualFriendsDesc, textViewNumFriend).forEach { view ->
                view.setOnClickListener(
                    ProfileInfoMutualFriendsClickListener(false, view, 500L, false, this@ProfileInfoView, userId)
                )
            }
            listOf<View>(imageInstagramName, textInstagramName).forEach { view ->
                view.setOnClickListener(
                    InstagramClickListener(false, view, 500L, false, this@ProfileInfoView)
                )
            }
            // Reads the badge at the tapped position from the current user's active badges. A
            // verified tag shows the user's authentication text, a lobby champion badge opens its
            // redirect URL, any other badge does nothing, and nothing happens while user is null.
            imageLobbyBadgeListView.onItemClickListener = { _, position ->
                user?.let {
                    val name = it.getActiveLobbyBadges()[position].name
                    val redirectUrl = it.getActiveLobbyBadges()[position].redirectUrl
                    if (name.isVerifiedTag()) {
                        CommonConfirmOnlySubtitleDialog(context).showDialog(it.authenticationDesc)
                    } else if (name.isLobbyChampion()) {
                        GroupModule.service.launchGroupWeb(redirectUrl)
                    }
                }
            }
            viewProfileFollowRoot.setOnClickListener(
                FollowClickListener(false, viewProfileFollowRoot, 500L, false, this@ProfileInfoView, userProfileViewModel)
            )
            viewPremiumButton.applyRippleBackground(360F)
            viewPremiumButton.setOnClickListener(
                PremiumHintClickListener(false, viewPremiumButton, 500L, false, this@ProfileInfoView, userId)
            )
            viewSetMovingProfilePic.setOnClickListener(
                TextAvatarClickListener(false, viewSetMovingProfilePic, 500L, false, userId, this@ProfileInfoView, this)
            )
        }
    }

    /**
     * Replaces the adapter contents and shows the suggested group only for a non-empty list;
     * before the stub is inflated, only the adapter is updated.
     */
    fun refreshMayKnowFriends(mayKnowList: List<MayKnowBean>) {
        peopleMayKnowAdapter.run {
            clear()
            addItems(mayKnowList)
        }
        groupSuggestedUser?.setVisible(mayKnowList.isNotEmpty())
    }

    fun setMutualFriends(mutualFriends: List<User>) {
        viewBinding.run {
            // This requires another user's profile, at least one mutual friend and a loaded user
            // who has not blocked the viewer; while user is null, blockedMe == false is false, so
            // the row stays hidden.
            viewMutualFriend.setVisible(
                UserManager.isOtherUser(userId) && mutualFriends.isNotEmpty() && user?.blockedMe == false
            )
            if (mutualFriends.isNotEmpty()) {
                // Posted so that the widths are read after layout; measured earlier, they would be
                // zero.
                textViewMutualFriendsDesc.post {
                    // This is the room left in the row after the count text and the current
                    // description, for example 300 - 80 - 120 = 100 px. If it is zero or negative,
                    // the text is not changed.
                    val canShow = viewMutualFriend.width - textViewNumFriend.width -
                            textViewMutualFriendsDesc.width
                    LogUtil.info("ProfileBasicInfoView", "setMutualFriends:  width = $canShow")
                    if (canShow > 0) {
                        // Three or fewer friends are listed by name in full, with no fitting step.
                        if (mutualFriends.size <= 3)
                            textViewMutualFriendsDesc.text =
                                mutualFriends.joinToString(", ") { it.nickname }
                        else {
                            // With more friends, this starts from three names and drops one at a
                            // time until the text fits or no names remain. For five friends it
                            // tries "A, B, C " plus the count 2, then "A, B " plus 3, and so on
                            // down to a single space plus 5.
                            var numFriend = 3
                            val paint = textViewMutualFriendsDesc.paint
                            var desc = getCalMutualFriendTv(numFriend, mutualFriends)
                            while (numFriend > 0 && paint.measureText(desc) > canShow) {
                                numFriend--
                                desc = getCalMutualFriendTv(numFriend, mutualFriends)
                            }
                            // When the fitted text contains "and", whether from the formatted
                            // string or from a nickname, the first friend's nickname is cut to at
                            // most 10 characters and put in front with "..."; for example,
                            // "Alexandrina" becomes "Alexandrin...". This prefix is added after
                            // measuring, so it is not counted in the fit.
                            if (desc.trim().contains("and")) {
                                val nickNamePrefix = mutualFriends[0].nickname.subSequence(
                                    0,
                                    mutualFriends[0].nickname.length.coerceAtMost(10)
                                )
                                desc = nickNamePrefix.toString() + "..." + desc
                            }
                            // If the text ended up blank, the first friend's nickname is shown
                            // alone.
                            textViewMutualFriendsDesc.text =
                                desc.ifBlank { mutualFriends[0].nickname }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the first numFriend nicknames joined by ", ", then a space, then the formatted
     * resource with the count of the remaining friends; numFriend 0 gives a leading space with the
     * full count.
     */
    private fun getCalMutualFriendTv(
        numFriend: Int,
        mutualFriends: List<User>
    ): String {
        return "${
            mutualFriends.filterIndexed { index, _ ->
                index < numFriend
            }.joinToString(", ") { it.nickname }
        } ${context.getStringFormat(R.string.profile_mutual_friends_desc, (mutualFriends.size - numFriend))}"
    }

    /**
     * This only hides views and never shows them again, so it must run after updateViews has set
     * their normal visibility; the blocked-name label is the only view it toggles both ways.
     */
    private fun updateBlockMe(user: User) {
        viewBinding.run {
            if (user.blockedMe) {
                viewMutualFriend.setVisible(false)
                textInstagramName.setVisible(false)
                textBioExpand.setVisible(false)
                textBio.setVisible(false)
                groupProfileCall.setVisible(false)
                viewJoinUserRoom.setVisible(false)
                viewProfileChat.setVisible(false)
                groupProfilePoke.setVisible(false)
            }
            textBlockMeProfileNickName.setVisible(user.blockedMe)
        }
    }

    /**
     * Each call first resets the three follow views to hidden with the black font, then applies
     * only the first matching branch. Because the speaker-mode check comes first, a relationship
     * that also satisfies the later checks is always shown as friends.
     */
    private fun updateFollow(relationship: Int) {
        viewBinding.run {
            viewFollowMoreSpace.setVisible(false)
            textFollow.setVisible(false)
            imageFollowMoreIcon.setVisible(false)
            // The reset is needed because only the Requested branch switches to the medium font;
            // without it, a later state would keep that font.
            textFollow.setTypeface(
                FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_black),
                Typeface.NORMAL
            )
            when {
                RoomModeUtils.isSpeakerMode(relationship) -> {
                    viewFollowMoreSpace.setVisible(true)
                    textFollow.setVisible(true)
                    imageFollowMoreIcon.setVisible(true)
                    textFollow.text = context.getString(R.string.common_friends)
                    textFollow.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    viewProfileFollowRoot.setSolidColor(ContextCompat.getColor(context, R.color.colorWhite15))
                }
                RoomModeUtils.isAudienceOrSpeaker(relationship) -> {
                    viewFollowMoreSpace.setVisible(true)
                    textFollow.setVisible(true)
                    imageFollowMoreIcon.setVisible(true)
                    textFollow.text = context.getString(R.string.common_following)
                    textFollow.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorWhite
                        )
                    )
                    viewProfileFollowRoot.setSolidColor(ContextCompat.getColor(context, R.color.colorWhite15))
                }
                // This branch reads the stored user rather than the relationship argument, so user
                // must already be set, as updateViews does before calling here.
                user?.canFollow() == true -> {
                    //Requested
                    viewFollowMoreSpace.setVisible(false)
                    textFollow.setVisible(true)
                    imageFollowMoreIcon.setVisible(false)
                    textFollow.text = context.getString(R.string.profile_requested)
                    textFollow.setTextColor(ContextCompat.getColor(context, R.color.colorWhite70))
                    viewProfileFollowRoot.setSolidColor(ContextCompat.getColor(context, R.color.colorWhite15))
                    textFollow.setTypeface(
                        FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_medium),
                        Typeface.NORMAL
                    )
                }
                RoomModeUtils.isHostOrSpeaker(relationship) -> {
                    viewFollowMoreSpace.setVisible(false)
                    textFollow.setVisible(true)
                    imageFollowMoreIcon.setVisible(false)
                    textFollow.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                    viewProfileFollowRoot.setSolidColor(ContextCompat.getColor(context, R.color.colorWhite))
                    textFollow.text = context.getString(R.string.common_follow_back)
                }
                else -> {
                    viewFollowMoreSpace.setVisible(false)
                    textFollow.setVisible(true)
                    imageFollowMoreIcon.setVisible(false)
                    textFollow.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                    viewProfileFollowRoot.setSolidColor(ContextCompat.getColor(context, R.color.colorWhite))
                    textFollow.text = context.getString(R.string.common_follow)
                }
            }
        }
    }

    fun updateViews(user: User) {
        this.user = user

        val uid = user.uid
        LogUtil.info("ProfileInfoView", "updateViews: relationship =  ${user.relationship}")
        viewBinding.run {
            groupProfileSetting.setVisible(UserManager.isCurrentUser(uid))
            // The moving-picture entry is shown only on one's own profile when it is not premium,
            // while the premium button follows isPremiumUser for any profile.
            val haNotPremium =
                UserManager.isCurrentUser(user.uid) && !user.isPremiumUser
            viewSetMovingProfilePic.setVisible(haNotPremium)
            viewPremiumButton.setVisible(user.isPremiumUser)
            val isOtherUser = UserManager.isOtherUser(user.uid)
            // The contact-name line appears only while the view model holds a non-blank lastUserId
            // and is prefixed by the contact-name label.
            textContactName.setVisible(userProfileViewModel.lastUserId.isNotBlank())
            if (userProfileViewModel.lastUserId.isNotBlank()) {
                textContactName.text =
                    context.getString(R.string.profile_contact_name) +
                            " " + userProfileViewModel.lastUserId
            }
            // Online status decides which entry is offered in speaker mode: the room-join button
            // when the user is online, and the call group only when offline and calls are not
            // disabled.
            val isOffline = HomeModule.service.isUserOffline(user.uid)
            LogUtil.info(
                "ProfileInfoView",
                "updateViews: viewJoinUserRoom visible  =  ${isOtherUser && RoomModeUtils.isSpeakerMode(user.relationship) && !isOffline}"
            )
            viewJoinUserRoom.setVisible(isOtherUser && RoomModeUtils.isSpeakerMode(user.relationship) && !isOffline)

            groupProfileCall.setVisible(
                isOtherUser && !user.disableCalled
                        && RoomModeUtils.isSpeakerMode(user.relationship) && isOffline
            )
            // Offline users get poke by relationship. Online users in an active room get it only
            // when they are in a different room from the current one; if they share a room, the
            // poke group keeps whatever visibility it already had.
            if (isOffline) {
                groupProfilePoke.setVisible(isOtherUser && RoomModeUtils.isSpeakerMode(user.relationship))
            } else {
                if (RoomModule.service.isInActiveRoom()) {
                    if (RoomModule.service.isInActiveRoom()) {
                        // This is null when the user has no online data or no room, and null
                        // counts as a different room unless the current room id is null too.
                        val userRoomId =
                            HomeModule.service.getOnlineUserData()[uid]?.roomPB?.roomId
                        // Only when the user is not in the current room
                        if (userRoomId != RoomModule.service.getCurrentRoomId()) {
                            groupProfilePoke.setVisible(isOtherUser && RoomModeUtils.isSpeakerMode(user.relationship))
                        }
                    }
                } else {
                    groupProfilePoke.setVisible(isOtherUser && RoomModeUtils.isSpeakerMode(user.relationship))
                }
            }

            // The chat and follow buttons are shown only on another user's profile, and
            // updateFollow is only applied there.
            viewProfileChat.setVisible(isOtherUser)

            viewProfileFollowRoot.setVisible(isOtherUser)

            if (isOtherUser) {
                updateFollow(user.relationship)
            }
            // For one's own profile with a moving photo URL, Glide loads that URL with a signature
            // that includes the current time, so each call uses a new cache key and fetches again;
            // otherwise the small profile photo is used.
            if (UserManager.isCurrentUser(uid) && movingProfilePhotoUrl.isNotBlank()) {
                GlideUtils.with(context)
                    .load(movingProfilePhotoUrl)
                    .apply(
                        RequestOptions()
                            .placeholder(whiteOverlayDrawable())
                            .error(whiteOverlayDrawable())
                    )
                    .signature(ObjectKey(movingProfilePhotoUrl + System.currentTimeMillis()))
                    .into(imageProfileAvatar.imageView)
            } else {
                imageProfileAvatar.setImage(
                    user.smallUserProfilePhoto,
                    whiteOverlayDrawable()
                )
            }
            textViewName.text = user.nickname
            imageLobbyBadgeListView.setData(user)
            // Tapping premium in the badge list routes through showPremiumHint with this profile's
            // uid.
            imageLobbyBadgeListView.onPremiumClickListener = {
                showPremiumHint(uid)
            }
            fireView.setFire(user.fire)
                .setFireExtinguishAt(user.fireExtinguishAt)
            textViewUserName.text = "@${user.getDisplayName()}"
            textBio.text = user.briefIntro
            // An empty bio is hidden rather than left as blank space.
            if (textBio.text.isNullOrEmpty()) {
                textBio.setVisible(false)
            } else {
                textBio.setVisible(true)
            }
            // Posted so lineCount reflects the laid-out text. "See more" is shown only when the
            // bio fills exactly three lines with maxLines set to 3.
            textBio.post {
                textBioExpand.setVisible(
                    textBio.lineCount == 3 && textBio.maxLines == 3
                )
                textBioExpand.text = context.getString(R.string.common_see_more)
            }
            // The Instagram icon and name both require a non-blank name and a connected account,
            // so they show or hide together.
            imageInstagramName.setVisible(user.instagramName.isNotBlank() && user.isInstagramConnected)
            textInstagramName.setVisible(user.instagramName.isNotBlank() && user.isInstagramConnected)
            textInstagramName.text = user.instagramName
            viewRedProfilePoint.setVisible(UserManager.isCurrentUser(uid) && false)
            // The strong red point shows only on one's own profile when UserManager reports a
            // profile red point, and the default-avatar point shows only when the own photo is the
            // default.
            viewRedProfileStrong.setVisible(UserManager.isCurrentUser(uid) && UserManager.hasProfileRedPoint())
            viewRedPointForDefaultAvatar.setVisible(UserManager.isCurrentUser(uid) && user.isDefaultPfp)
            // These two calls run last so that blocking and the private-profile section override
            // the visibility set above.
            updateBlockMe(user)
            updatePrivateProfile(user)
        }
    }
}
