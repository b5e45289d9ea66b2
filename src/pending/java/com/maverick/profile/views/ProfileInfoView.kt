/*
 * Shows a user's profile header: it inflates the profile layout, attaches click handlers once at
 * construction, and fills the views from a User passed to updateUserInfo. Handlers read the shared
 * user field when clicked, so the ones that check it do nothing until updateUserInfo has run.
 * Follow and unfollow requests are only set on userProfileViewModel's live data, so that property
 * must be assigned before either control is tapped. Layout that depends on measured size, such as
 * fitting mutual friend names and showing the bio expander, is deferred with post until the views
 * have been laid out.
 */
package com.maverick.profile.views

import com.maverick.base.kotlin_ext.setViewEnabled
import com.maverick.base.kotlin_ext.setVisible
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.base.database.entity.User
import com.maverick.base.modules.GroupModule
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.base.widget.ShapeView
import com.maverick.base.widget.VerticalImageSpan
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.StreakView
import com.maverick.lobby.R
import relation.RelationshipUtils
import com.maverick.base.util.NumberUtils
import fc.UnFollowConfirmClickListener
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import image.ImageLoader

class ProfileInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until updateUserInfo stores it; the follow and badge handlers and
     * showUnFollowDialog skip their work while it is null.
     */
    internal var user: User? = null
    /**
     * Assigned only through setUserId; reading it earlier throws, which is why updateUserInfo
     * calls setUserId first.
     */
    internal lateinit var userId: String
    /**
     * Must be set by the owner before a follow or unfollow action, or the lateinit access throws.
     */
    lateinit var userProfileViewModel: UserProfileViewModel
    internal val loadingDialog = LobbyProgressDialog(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_info, this, true)
        setListener()
    }

    var toModify: () -> Unit = {}
    /**
     * Values under 10000 print as they are; larger values become thousands with one decimal when
     * the hundreds part is nonzero, e.g. 12345 gives 345 > 99, so 123 / 10.0 = "12.3k", while
     * 12050 gives 50, so the result is "12k".
     */
    val formatNum: (Long) -> String = {
        if (it < 10000L) "$it"
        else if (it % 1000L > 99L) "${(it / 100) / 10.0}k"
        else "${it / 1000}k"
    }

    /**
     * Joins the first i nicknames with commas, then a space and a resource string formatted with
     * the count left over, e.g. i = 2 of 5 friends yields the two names plus the text for 3; i = 0
     * leaves only a leading space and that text.
     */
    private fun getCalMutualFriendTv(i: Int, mutualFriends: List<User>): String {
        return buildString {
            append(mutualFriends
                .filterIndexed { index, _ -> index < i }
                .joinToString(", ") { "${it.nickname}" })
            append(' ')
            append(context.getString(R.string.profile_mutual_friends_desc_3, mutualFriends.size - i))
        }
    }

    private fun setListener() {
        // An empty listener makes the root clickable, so taps on blank areas are consumed here and
        // not passed to views behind it.
        setOnClickListener { }
        findViewById<ShapeLinearLayout>(R.id.viewProfileChat).let {
            it.setOnClickListener(PrivateChatClickListener(false, it, 500L, false, this))
        }

        findViewById<LinearLayout>(R.id.viewProfileNickNameClick).let {
            it.setOnClickListener(ModifyNickNameClickListener(false, it, 500L, false, this))
        }

        findViewById<TextView>(R.id.textHandle).let {
            it.setOnClickListener(ModifyHandleClickListener(false, it, 500L, false, this))
        }

        for (view in listOf(
            findViewById<TextView>(R.id.textFollowingNum),
            findViewById<TextView>(R.id.textFollowingTitle)
        )) {
            view.setOnClickListener(FollowingClickListener(false, view, 500L, false, this))
        }

        // 粉丝
        for (view in listOf(
            findViewById<TextView>(R.id.textFollowerNum),
            findViewById<TextView>(R.id.textFollowerTitle)
        )) {
            view.setOnClickListener(FollowerClickListener(false, view, 500L, false, this))
        }

        // 历史
        for (view in listOf(
            findViewById<TextView>(R.id.textHangOutDuration),
            findViewById<TextView>(R.id.textHangOutTitle)
        )) {
            view.setOnClickListener(PlayHistoryClickListener(false, view, 500L, false, this))
        }

        findViewById<ShapeView>(R.id.viewProfileFollowingView).let {
            it.setOnClickListener(UnFollowClickListener(false, it, 500L, false, this))
        }

        // Only requests a follow when the stored relationship is not already following; with no
        // user set the click is ignored.
        findViewById<FollowView>(R.id.viewProfileFollowView).setOnFollowClick {
            user?.let {
                if (!RelationshipUtils.isFollowing(it.relationship)) {
                    userProfileViewModel.followLiveData.setValue(true)
                }
            }
        }

        findViewById<FrameLayout>(R.id.profileSetting).let {
            it.setOnClickListener(SettingClickListener(false, it, 500L, false, this))
        }

        findViewById<ImageView>(R.id.profileShare).let {
            it.setOnClickListener(InviteClickListener(false, it, 500L, false, this))
        }

        findViewById<TextView>(R.id.textBioExpand).let {
            it.setOnClickListener(BioExpandClickListener(false, it, 500L, false, this))
        }

        findViewById<LinearLayout>(R.id.viewMutualRoot).let {
            it.setOnClickListener(MutualFriendsClickListener(false, it, 500L, false, this))
        }

        for (view in listOf<View>(
            findViewById<ImageView>(R.id.imageInstagramName),
            findViewById<TextView>(R.id.textInstagramName)
        )) {
            view.setOnClickListener(InstagramClickListener(false, view, 500L, false, this))
        }

        // The position indexes a fresh ImageLoader.getBadges(user) list, which must line up with
        // the list given to addBadgeView in updateUserInfo; authentication badges open a dialog
        // with the user's description, group badges open the redirect URL, and any other badge
        // does nothing.
        findViewById<BadgeView>(R.id.viewUserChampion).setOnItemClickListener { _: View, position: Int ->
            user?.let { user ->
                val authenticationName = ImageLoader.getBadges(user)[position].name
                val redirectUrl = ImageLoader.getBadges(user)[position].redirectUrl
                if (ImageLoader.isAuthenticationBadge(authenticationName)) {
                    CommonConfirmOnlySubtitleDialog(context).showDialog(user.authenticationDesc)
                } else if (ImageLoader.isGroupBadge(authenticationName)) {
                    GroupModule.service.launchGroupWeb(redirectUrl)
                }
            }
        }

    }

    /**
     * A null or empty list leaves the text view unchanged, so it keeps whatever text it had
     * before.
     */
    private fun setMutualFriends(mutualFriends: List<User>?) {
        if (mutualFriends.isNullOrEmpty()) return
        // Posted so the TextView has a measured width; before layout the width is 0 and the update
        // is skipped without retrying.
        findViewById<TextView>(R.id.mutualFriendsTv).post {
            val width = findViewById<TextView>(R.id.mutualFriendsTv).width
            Logger.d("setMutualFriends:  width = $width")

            if (width <= 0) return@post

            // With three or fewer friends, every name is shown, each cut to at most 10 characters,
            // with no width check.
            if (mutualFriends.size <= 3) {
                findViewById<TextView>(R.id.mutualFriendsTv).text =
                    mutualFriends.joinToString(", ") {
                        it.nickname.subSequence(0, minOf(10, it.nickname.length))
                    }
            } else {
                val textPaint = findViewById<TextView>(R.id.mutualFriendsTv).paint

                // Starts with three names and drops one at a time while the painted width exceeds
                // the view, e.g. if three and two names are too wide but one fits, number ends at
                // 1; it stops at 0 even if the text is still too wide.
                var number = 3
                var text = getCalMutualFriendTv(number, mutualFriends)
                while (textPaint.measureText(text) > width && number > 0) {
                    number -= 1
                    text = getCalMutualFriendTv(number, mutualFriends)
                }

                // When the fitted text contains "and", the first nickname, cut to 10 characters
                // and followed by "...", is put in front of it.
                if (text.trim().contains("and")) {
                    val nickName = mutualFriends[0].nickname
                    text = "${nickName.subSequence(0, minOf(10, nickName.length))}..."+text
                }
                // Falls back to the first full nickname if the built text is blank.
                findViewById<TextView>(R.id.mutualFriendsTv).text =
                    if (text.isNotBlank()) text else mutualFriends[0].nickname
            }
        }
    }

    /**
     * Shows a bottom sheet that, on confirm, sets the stored user on unFollowLiveData; it does
     * nothing when no user is set.
     */
    internal fun showUnFollowDialog() {
        this.user?.let {
            val user = it
            val con = context
            val onConfirm: () -> Unit = {
                userProfileViewModel.unFollowLiveData.setValue(user)
            }
            val dialog = BottomSheetDialog(con)
            dialog.setContentView(R.layout.dialog_unfollow)
            // Clears the sheet container's default background so the dialog layout's own
            // background is what shows.
            dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
            // One listener serves both the root and the cancel view; the !! calls throw if
            // dialog_unfollow lacks either id.
            val listener = UnFollowConfirmClickListener(onConfirm, dialog, 0)
            dialog.findViewById<View>(R.id.viewUnFollowRoot)!!.setOnClickListener(listener)
            dialog.findViewById<View>(R.id.cancel_tv)!!.setOnClickListener(listener)
            dialog.show()
        }
    }

    /**
     * Switches between the follow button (not following) and the outlined following button, whose
     * label reads friends or following depending on the relationship.
     */
    private fun updateFollow(relationship: Int) {
        findViewById<FollowView>(R.id.viewProfileFollowView).setFollowStatus(relationship)

        if (!RelationshipUtils.isFollowing(relationship)) {
            findViewById<FollowView>(R.id.viewProfileFollowView).setVisible(true)
            findViewById<ShapeView>(R.id.viewProfileFollowingView).setVisible(false)
        } else if (RelationshipUtils.isFollowing(relationship)) {
            findViewById<FollowView>(R.id.viewProfileFollowView).setVisible(false)
            findViewById<ShapeView>(R.id.viewProfileFollowingView).apply {
                setVisible(true)
                val spannableStringBuilder = SpannableStringBuilder(
                    if (RelationshipUtils.isFriend(relationship)) {
                        context.getString(R.string.profile_friends_button)
                    } else context.getString(R.string.common_following)
                )
                // Bounds must be set for the span to draw the arrow; without a drawable the label
                // is shown with no arrow.
                ContextCompat.getDrawable(context, R.drawable.ic_arrow_down)?.let {
                    it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    it.setTint(ContextCompat.getColor(context, R.color.colorWhite50))
                    val span = VerticalImageSpan(it)
                    // Two spaces are appended and only the last one is replaced by the image, e.g.
                    // "Following" (9 chars) becomes 11 long and the span covers 10 to 11, leaving
                    // one real space before the arrow.
                    spannableStringBuilder.append("  ")
                    spannableStringBuilder.setSpan(span, spannableStringBuilder.length - 1, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                text = spannableStringBuilder
                setSolidColor(ContextCompat.getColor(context, R.color.transparent))
                setStroke(ContextCompat.getColor(context, R.color.colorWhite20))
                setTextColor(Color.parseColor("#80FFFFFF"))
            }
        }
    }

    /**
     * Share and settings controls are shown only when the id belongs to the signed-in user.
     */
    fun setUserId(userId: String) {
        this.userId = userId
        when (UserManager.isSelf(userId)) {
            true -> {
                findViewById<ImageView>(R.id.profileShare).setVisible(true)
                findViewById<FrameLayout>(R.id.profileSetting).setVisible(true)
            }
            false -> {
                findViewById<ImageView>(R.id.profileShare).setVisible(false)
                findViewById<FrameLayout>(R.id.profileSetting).setVisible(false)
            }
        }
    }

    /**
     * Can be called again with new data; every view is rewritten from this user, and the bio
     * expander and mutual friend text are updated after layout.
     */
    fun updateUserInfo(user: User) {
        setUserId(user.uid)
        this.user = user

        val isOtherUser = UserManager.isOtherUser(user.uid)

        // Chat is enabled and the follow area shown only when the profile belongs to someone else.
        findViewById<ShapeLinearLayout>(R.id.viewProfileChat).setViewEnabled(isOtherUser)
        findViewById<FrameLayout>(R.id.viewFollowRoot).setVisible(isOtherUser)

        updateFollow(user.relationship)
        findViewById<BadgeView>(R.id.viewUserChampion).addBadgeView(ImageLoader.getBadges(user))

        findViewById<StreakView>(R.id.viewStreak)
            .setFire(user.fire)
            .setFireExtinguishAt(user.fireExtinguishAt)

        // The duration is divided by 60 before formatting, e.g. 750000 becomes 12500 and shows as
        // "12.5k".
        findViewById<TextView>(R.id.textHangOutDuration).text =
            formatNum.invoke(user.totalChatDuration / 60)
        findViewById<TextView>(R.id.textProfileNickName).text = user.nickname
        findViewById<TextView>(R.id.textFollowerNum).text =
            NumberUtils.format(NumberUtils.abbreviate(user.followerCount.toString()))
        findViewById<TextView>(R.id.textFollowingNum).text =
            NumberUtils.format(NumberUtils.abbreviate(user.followeeCount.toString()))
        findViewById<TextView>(R.id.textHandle).text = "@${ImageLoader.getHandle(user)}"

        findViewById<TextView>(R.id.textBio).text = user.briefIntro
        // Checks the TextView's text instead of user.briefIntro, so a null or empty bio both hide
        // it.
        if (findViewById<TextView>(R.id.textBio).text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.textBio).setVisible(false)
        } else {
            findViewById<TextView>(R.id.textBio).setVisible(true)
        }

        // After layout, the expander shows only when the bio has hit a three-line cap, since
        // lineCount cannot exceed maxLines; its text is reset to see more on every update.
        findViewById<TextView>(R.id.textBio).post {
            findViewById<TextView>(R.id.textBioExpand).setVisible(
                (findViewById<TextView>(R.id.textBio).lineCount == 3)
                        && (findViewById<TextView>(R.id.textBio).maxLines == 3)
            )

            findViewById<TextView>(R.id.textBioExpand).text =
                context.getString(R.string.common_see_more)
        }

        // The Instagram icon and name appear only when the name is not blank and the account is
        // marked connected.
        findViewById<ImageView>(R.id.imageInstagramName).setVisible(
            user.instagramName.isNotBlank() && user.isInstagramConnected
        )
        findViewById<TextView>(R.id.textInstagramName).setVisible(
            user.instagramName.isNotBlank() && user.isInstagramConnected
        )
        findViewById<TextView>(R.id.textInstagramName).text = user.instagramName

        // The red point is currently always hidden
        findViewById<View>(R.id.viewRedProfilePoint).setVisible(
            UserManager.isSelf(userId) && false
        )

        // The mutual friends row shows only for other users with a positive total count, but
        // setMutualFriends still runs when the row is hidden.
        findViewById<LinearLayout>(R.id.viewMutualRoot).setVisible(UserManager.isOtherUser(userId) && user.mutualFriendsTotalCount>0)
        setMutualFriends(user.mutualFriends)
    }
}
