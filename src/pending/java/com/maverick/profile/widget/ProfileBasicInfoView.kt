/*
 * Builds a profile header for one user by inflating a layout, attaching click handlers to its
 * child views, and filling them from a User. Whether the profile belongs to the signed-in user
 * decides which controls appear, such as settings, share, streak, the chat and follow row, and the
 * handle prompt. Call setView with the user id before updateUserInfo, and assign
 * userProfileViewModel before the first layout pass, because onLayout reads it. Follow, unfollow
 * and scroll changes are not acted on here; they are reported by setting values on
 * userProfileViewModel.
 */
package com.maverick.profile.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.base.database.entity.User
import com.maverick.base.message.event.NewFollowEvent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.VerticalImageSpan
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import relation.RelationshipUtils
import dialogs.DialogClickListener
import image.ImageLoader
import users.badges
import users.handleText
import com.maverick.base.util.AppContextHolder
import utils.BirthdayUtils
import com.maverick.base.util.DateUtils
import screen.ScreenMetrics
import com.maverick.base.util.ShapeUtils
import com.maverick.base.util.UserManager
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible

/**
 * Builds its layout and click handlers in init, so all child views exist before any public method
 * is called.
 */
class ProfileBasicInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by setView; updateUserInfo, updateBriefWord and updateNewFollowView read it, so
     * calling them earlier throws for an uninitialized lateinit property.
     */
    lateinit var userId: String
    /**
     * Read on every layout pass and by the follow and unfollow handlers; it must be assigned
     * before the view is first laid out.
     */
    lateinit var userProfileViewModel: UserProfileViewModel
    /**
     * Null until updateUserInfo runs; while it is null, the follow and unfollow handlers do
     * nothing.
     */
    internal var user: User? = null

    internal val loadingDialog = LobbyProgressDialog(context)

    init {
        // Attaching to this view makes the inflated children searchable by findViewById, so
        // initClick must run after this call.
        LayoutInflater.from(context).inflate(R.layout.profile_basic_user_info, this, true)
        initClick()
    }

    private fun initClick() {
        findViewById<LinearLayout>(R.id.profileNickNameClick).let {
            it.setOnClickListener(NickNameClickListener(false, it, 500L, false, this))
        }
        findViewById<TextView>(R.id.profileBioTv).let {
            it.setOnClickListener(BioClickListener(false, it, 500L, false, this))
        }

        // The edit-handle prompt and the handle text share one kind of handler.
        listOf(
            findViewById<TextView>(R.id.modifyHandleTv),
            findViewById<TextView>(R.id.handleTv)
        ).forEach {
            it.setOnClickListener(HandleClickListener(false, it, 500L, false, this))
        }
        findViewById<CircleImageView>(R.id.profileHeadPortraitIv).let {
            it.setOnClickListener(AvatarClickListener(false, it, 500L, false, this))
        }
        // Tapping either the age label or the zodiac row uses the same birthday handler.
        listOf<View>(
            findViewById<TextView>(R.id.tvShowAge),
            findViewById<LinearLayout>(R.id.viewZodiac)
        ).forEach {
            it.setOnClickListener(BirthClickListener(false, it, 500L, false, this))
        }
        findViewById<View>(R.id.followerClick).let {
            it.setOnClickListener(FollowerClickListener(false, it, 500L, false, this))
        }
        findViewById<View>(R.id.followingClick).let {
            it.setOnClickListener(FolloweeClickListener(false, it, 500L, false, this))
        }

        findViewById<ShapeView>(R.id.viewProfileFollowingView).let {
            it.setOnClickListener(UnfollowClickListener(false, it, 500L, false, this))
        }

        findViewById<FollowView>(R.id.viewProfileFollowView).let {
            // A tap only asks the view model to show a follow dialog, and only once a user is
            // loaded who is not already followed; no follow is performed here.
            it.setOnFollowClick {
                user?.let { user ->
                    if (!RelationshipUtils.isFollowing(user.relationship)) {
                        userProfileViewModel.followDialogEvent.value = true
                    }
                }
            }
        }

        findViewById<FrameLayout>(R.id.profileSetting).let {
            it.setOnClickListener(SettingClickListener(false, it, 500L, false, this))
        }

        findViewById<ImageView>(R.id.profileShare).let {
            it.setOnClickListener(InviteClickListener(false, it, 500L, false, this))
        }

        findViewById<ShapeView>(R.id.chatBtn).let {
            it.setOnClickListener(ChatClickListener(false, it, 500L, false, this))
        }

        findViewById<LinearLayout>(R.id.viewMutualRoot).let {
            it.setOnClickListener(MutualFriendsClickListener(false, it, 500L, false, this))
        }
    }

    private fun setMutualFriends(mutualFriends: List<User>?) {
        if (!mutualFriends.isNullOrEmpty()) {
            // Posting defers the work until the view has been measured; if the width is still 0,
            // the text is left as it was.
            findViewById<TextView>(R.id.mutualFriendsTv).post {
                val width = findViewById<TextView>(R.id.mutualFriendsTv).width
                if (width > 0) {
                    // Three names or fewer are listed in full, with no count suffix.
                    if (mutualFriends.size <= 3) {
                        findViewById<TextView>(R.id.mutualFriendsTv).text = mutualFriends.joinToString(", ") { it.nickname.orEmpty() }
                    } else {
                        val paint = findViewById<TextView>(R.id.mutualFriendsTv).paint
                        // Example with five friends A to E: first try "A, B, C" plus the suffix
                        // for 2 others; if that is wider than the view, try "A, B" with 3, then
                        // "A" with 4.
                        var text = getCalMutualFriendTv(3, mutualFriends)

                        // Show fewer names until the text fits the view width
                        var limit = 3
                        var measureText = paint.measureText(text)
                        // The loop stops at limit 0 whatever the width, so the final text can
                        // still be wider than the view.
                        while (limit > 0 && measureText > width) {
                            text = getCalMutualFriendTv(--limit, mutualFriends)
                            measureText = paint.measureText(text)
                        }
                        // The first friend's nickname is used only if the built text is blank.
                        findViewById<TextView>(R.id.mutualFriendsTv).text = if (text.isBlank()) mutualFriends[0].nickname else text
                    }
                }
            }
        }
    }

    private fun setNewFollowVisible(isVisible: Boolean) {
        val view = findViewById<ShapeView>(R.id.profileNewFollowTv)
        view.setVisible(isVisible)
    }

    /**
     * For the signed-in user's own profile, the badge shows only when there are new follows and
     * the stored user has at least one follower. Example: newFollowNum 2 gives "+2".
     */
    fun updateNewFollowView(event: NewFollowEvent) {
        if (UserManager.isSelf(userId)) {
            val view = findViewById<ShapeView>(R.id.profileNewFollowTv)
            view.setVisible(event.newFollowNum > 0 && UserManager.getUser().followerCount > 0)
            findViewById<ShapeView>(R.id.profileNewFollowTv).text = "+${event.newFollowNum}"
        }
        // A received event then replaces the text with the total. Example: totalNewNum 5 gives
        // "+5". This also happens on other users' profiles, but there the visibility is left
        // unchanged.
        if (event.newReceive) {
            findViewById<ShapeView>(R.id.profileNewFollowTv).text = "+${event.totalNewNum}"
        }
    }

    /**
     * Does nothing when no user is loaded; otherwise the unfollow is reported through
     * unfollowEvent with that user, not sent from here.
     */
    internal fun showUnFollowDialog() {
        user?.let { user ->
            val onUnfollow: () -> Unit = {
                userProfileViewModel.unfollowEvent.value = user
            }
            val dialog = BottomSheetDialog(context!!)
            dialog.setContentView(R.layout.dialog_unfollow)
            // Clears the bottom sheet container's background so the dialog layout's own background
            // shows.
            dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            // The root and the cancel view share one listener built around onUnfollow and the
            // dialog.
            val clickListener = DialogClickListener(onUnfollow, dialog, 0)
            dialog.findViewById<View>(R.id.viewUnFollowRoot)!!.setOnClickListener(clickListener)
            dialog.findViewById<View>(R.id.cancel_tv)!!.setOnClickListener(clickListener)
            dialog.show()
        }
    }

    internal fun toSettingBirth() {
        ProfileModule.getService().toSettingBirthdayAct(context)
    }

    @SuppressLint("SetTextI18n")
    fun updateUserInfo(user: User) {
        // Stored first so that click handlers attached in initClick see the newest user.
        this.user = user
        ImageLoader.load(
            R.drawable.ic_avater_white10_loading,
            Glide.with(this).load(user.profilePhoto)
        )
            .into(findViewById<CircleImageView>(R.id.profileHeadPortraitIv))

        findViewById<TextView>(R.id.profileNickName).text = user.nickname
        findViewById<TextView>(R.id.followerNumTv).text = user.followerCount.toString()
        findViewById<TextView>(R.id.followingNumTv).text = user.followeeCount.toString()
        updatePlayTime(user.totalChatDuration, user.uid)
        AppContextHolder.init()
        updateZodiac(user.birthday)
        updateShowAge(user.birthday)
        updateBriefWord(user.briefIntro)
        // The prompt to set a handle appears only on the signed-in user's own profile when no
        // handle is set.
        if (UserManager.isSelf(userId)) {
            findViewById<TextView>(R.id.modifyHandleTv).setVisible(user.handle.isNullOrEmpty())
        } else {
            findViewById<TextView>(R.id.modifyHandleTv).setVisible(false)
        }
        findViewById<TextView>(R.id.handleTv).text = "@" + user.handleText
        updateFollow(user.relationship)

        // The mutual-friends row shows only for other users with a positive total; the names are
        // still computed either way.
        findViewById<LinearLayout>(R.id.viewMutualRoot).setVisible(UserManager.isOtherUser(userId) && user.mutualFriendsTotalCount > 0)

        setMutualFriends(user.mutualFriends)
        findViewById<BadgeView>(R.id.viewUserChampion).also {
            it.addBadgeView(user.badges, true)
            it.setOnItemClickListener(ProfileBasicInfoViewUpdateUserInfoClosure(user, this))
        }

        // Other users' streaks get fire data here, but their visibility is not changed.
        if (UserManager.isSelf(userId)) {
            findViewById<StreakView>(R.id.viewStreak).setVisible(false)
        } else {
            findViewById<StreakView>(R.id.viewStreak).also {
                it.setFire(user.fire).setFireExtinguishAt(user.fireExtinguishAt)
            }
        }
    }

    /**
     * Joins the first limit nicknames, adds a space, then the count of the rest. Example: five
     * friends with limit 2 gives "A, B " followed by the resource filled with 3.
     */
    private fun getCalMutualFriendTv(limit: Int, mutualFriends: List<User>): String {
        val builder = StringBuilder()
        builder.append(
            mutualFriends
                .filterIndexed { index, _ -> index < limit }
                .joinToString(", ") { it.nickname.orEmpty() }
        )
            .append(' ')
            .append(context.getString(
                R.string.profile_mutual_friends_desc_3,
                mutualFriends.size - limit
            ))
        return builder.toString()
    }

    private fun updatePlayTime(duration: Long, userId: String?) {
        // Integer division rounds down: 299 gives 4, so for another user the row is hidden, while
        // 330 gives 5 and it is shown. The signed-in user's own row always shows, even at 0.
        val minutes = duration / 60
        if (minutes < 5 && !UserManager.isSelf(userId)) {
            findViewById<LinearLayout>(R.id.playMinuteLl).setVisible(false)
        } else {
            findViewById<LinearLayout>(R.id.playMinuteLl).setVisible(true)
            findViewById<ShapeView>(R.id.playTimeTv).text = context.getString(R.string.profile_minutes, minutes)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateZodiac(birth: Long) {
        // The sign depends only on month and day; the year is not used.
        if (BirthdayUtils.isValid(birth)) {
            findViewById<LinearLayout>(R.id.viewZodiac).setVisible(true)
            val month = BirthdayUtils.month(birth)
            val day = BirthdayUtils.day(birth)
            val zodiacName = BirthdayUtils.zodiacName(month, day)
            val zodiacIconRes = BirthdayUtils.zodiacIcon(zodiacName)
            findViewById<ShapeView>(R.id.zodiacNameTv).text = zodiacName
            findViewById<ImageView>(R.id.zodiacIv).setImageResource(zodiacIconRes)
        } else {
            findViewById<LinearLayout>(R.id.viewZodiac).setVisible(false)
        }
    }

    private fun updateShowAge(age: Long) {
        if (BirthdayUtils.isValid(age)) {
            findViewById<TextView>(R.id.tvShowAge).setVisible(true)
            // The birth date is rebuilt as year/month/day text and parsed with the matching
            // pattern; the result is placed as text in the years-old string.
            val realAge = DateUtils.parse(
                "${BirthdayUtils.year(age)}/${BirthdayUtils.month(age)}/${BirthdayUtils.day(age)}",
                "yyyy/MM/dd"
            )
            findViewById<TextView>(R.id.tvShowAge).text = context.getString(R.string.common_years_old, "$realAge")
        } else {
            findViewById<TextView>(R.id.tvShowAge).setVisible(false)
        }
    }

    private fun updateFollow(relationship: Int) {
        findViewById<FollowView>(R.id.viewProfileFollowView).setFollowStatus(relationship)
        // The second test is the opposite of the first, so exactly one branch runs. The follow
        // button shows when the user is not followed, and the outlined following button shows when
        // they are.
        if (!RelationshipUtils.isFollowing(relationship)) {
            findViewById<FollowView>(R.id.viewProfileFollowView).setVisible(true)
            findViewById<ShapeView>(R.id.viewProfileFollowingView).setVisible(false)
        } else if (RelationshipUtils.isFollowing(relationship)) {
            findViewById<FollowView>(R.id.viewProfileFollowView).setVisible(false)
            findViewById<ShapeView>(R.id.viewProfileFollowingView).setVisible(true)
            with(findViewById<ShapeView>(R.id.viewProfileFollowingView)) {
                val text = SpannableStringBuilder(
                    if (RelationshipUtils.isFriend(relationship)) {
                        context.getString(R.string.profile_friends_button)
                    } else {
                        context.getString(R.string.common_following)
                    }
                )
                ContextCompat.getDrawable(context, R.drawable.ic_arrow_down)?.let { d ->
                    d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                    d.setTint(ContextCompat.getColor(context, R.color.colorWhite50))
                    val span = VerticalImageSpan(d)
                    // Two spaces are added and only the last one is replaced by the arrow, so the
                    // first space separates the label from the icon.
                    text.append("  ")
                    text.setSpan(span, text.length - 1, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                setText(text)
                setSolidColor(ContextCompat.getColor(context, R.color.transparent))
                setStroke(ContextCompat.getColor(context, R.color.colorWhite50))
                setTextColor(Color.parseColor("#80FFFFFF"))
            }
        }
    }

    /**
     * For an empty bio, the signed-in user sees a green prompt and the bio tip flag is turned off,
     * while other users' bio view is hidden. A non-empty bio turns the flag on for the signed-in
     * user only.
     */
    private fun updateBriefWord(briefWord: String?) {
        if (briefWord.isNullOrEmpty()) {
            if (UserManager.isSelf(userId)) {
                UserManager.setShowBioTip(false)
                findViewById<TextView>(R.id.profileBioTv).setTextColor(Color.parseColor("#34FF60"))
                findViewById<TextView>(R.id.profileBioTv).text = context.getString(R.string.profile_bio_tap_to_set)
            } else {
                findViewById<TextView>(R.id.profileBioTv).setVisible(false)
            }
        } else {
            if (UserManager.isSelf(userId)) {
                UserManager.setShowBioTip(true)
            }
            findViewById<TextView>(R.id.profileBioTv).text = briefWord
            findViewById<TextView>(R.id.profileBioTv).setTextColor(Color.parseColor("#B3FFFFFF"))
        }
    }

    /**
     * Fixes which user this header shows and sets the views whose visibility depends only on
     * whether the profile is the signed-in user's own, before any user data arrives.
     */
    fun setView(userId: String) {
        this.userId = userId
        if (UserManager.isSelf(userId)) {
            findViewById<StreakView>(R.id.viewStreak).setVisible(false)
            findViewById<FrameLayout>(R.id.profileSetting).setVisible(true)
            findViewById<ImageView>(R.id.profileShare).setVisible(true)
            findViewById<View>(R.id.viewRedProfilePoint).setVisible(false)
        } else {
            ShapeUtils.setCornerRadius(
                findViewById<ShapeView>(R.id.viewProfileFollowingView),
                12.dp
            )
            findViewById<FrameLayout>(R.id.profileSetting).setVisible(false)
            findViewById<ImageView>(R.id.profileShare).setVisible(false)
        }
        setNewFollowVisible(UserManager.isSelf(userId))
        // Chat and follow controls appear only on other users' profiles.
        findViewById<LinearLayout>(R.id.chatFollowRoot).setVisible(UserManager.isOtherUser(userId))
        if (UserManager.isSelf(userId)) {
            ShapeUtils.setCornerRadius(
                findViewById<TextView>(R.id.profileBioTv),
                12.0f
            )
        }
    }

    /**
     * Reports the avatar centre's vertical position, minus the status bar height, on every layout
     * pass.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (top >= 0) {
            // Example: paddingTop 0, top 100, avatar top 40, height 80, status bar 24 gives 100 +
            // 40 + 40 − 24 = 156.
            val offset = paddingTop + top + findViewById<CircleImageView>(R.id.profileHeadPortraitIv).top + findViewById<CircleImageView>(R.id.profileHeadPortraitIv).height / 2 - ScreenMetrics.statusBarHeight(context)
            userProfileViewModel.scrollOffset.value = offset
        }
    }
}
