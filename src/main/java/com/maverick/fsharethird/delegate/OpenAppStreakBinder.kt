/*
 * Fills a streak card with the logged-in user's avatar, nickname, open-app streak count, a label
 * and today's date, and does nothing when no user is signed in. The streak count drives most of
 * the layout. Zero gives a grey card with no emojis. Positive counts cycle through seven
 * backgrounds and emoji pairs by count modulo 7. Paired short and long views exist for the
 * nickname and the count, and exactly one of each pair is left visible. The method can be called
 * again on the same views, so each branch sets every view it touches.
 */
package com.maverick.fsharethird.delegate

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleKeepLayout
import com.maverick.base.util.AccountManager
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.chat.viewholder.TextResourceBinder
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OpenAppStreakBinder {
    val logTag = "OpenAppStreakInfoAction"

    fun bindOpenAppStreak(
        rootView:View,
        headMovingView: MovingHeadView,
        profileAvatarView: ImageView,
        nicknameShortView: TextView,
        nicknameLongView: TextView,
        dateView: TextView,
        streakCountShortView: TextView,
        streakCountLongView: TextView,
        streakLabelView: TextView,
        leftEmojiView: View,
        rightEmojiView: View,
        isStaticAvatar: Boolean
    ) {
        // A null user leaves every view exactly as it was before the call.
        val me = AccountManager.getUser()
        if ( me != null) {
            // Only one of the moving head and the static avatar is ever shown.
            if (isStaticAvatar) {
                headMovingView.setVisible(false)
                profileAvatarView.setVisible(true)
            } else {
                headMovingView.setVisible(true)
                profileAvatarView.setVisible(false)
            }
            // Animation is allowed only when the caller wants a non-static avatar and the user's
            // canShowMovingProfilePhoto flag is set.
            val isMovingImage = if(!isStaticAvatar) me.canShowMovingProfilePhoto else false
            headMovingView.setImage(me.smallUserProfilePhoto,R.drawable.base_avatar_placeholder_white,R.drawable.base_avatar_placeholder_white, isMovingImage)


            // A null profile photo is passed to Glide as an empty string, and the loading drawable
            // serves as both placeholder and error image.
            Glide.with(profileAvatarView.context)
                .load(me.profilePhoto ?: "")
                .apply(GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading)
                    .error(R.drawable.ic_avater_white10_loading))
                .into(profileAvatarView)


            // The score adds StringUtils.calcWidth to the plain character count; it is compared
            // with 9 further down to pick the short or long nickname view.
            val nicknameTextLength: Int = StringUtils.calcWidth(me.nickname)
            val nicknameWrapLength = me.nickname.length
            val nicknameLength = nicknameTextLength + nicknameWrapLength
            nicknameShortView.text = me.nickname
            nicknameLongView.text = me.nickname
            val openAppFire = me.openAppFire
            // Both count views get the same text, and the branches below decide which one shows.
            streakCountShortView.text = openAppFire.toString()
            streakCountLongView.text = openAppFire.toString()
            // Zero and negative counts both display "0", so a negative count never appears as
            // text.
            if (openAppFire <= 0L) {
                streakCountShortView.text = "0"
                streakCountShortView.setVisible(true)
                streakCountLongView.setVisible(false)


                //隐藏emoji
                leftEmojiView.setVisible(false)
                rightEmojiView.setVisible(false)
                rootView.setBackgroundResource(R.drawable.img_openappstreak_bw)


            } else {
                leftEmojiView.setVisible(true)
                rightEmojiView.setVisible(true)
                // Counts from 1000 upward switch to the long view; the short view is hidden with
                // setVisibleKeepLayout rather than setVisible.
                if (openAppFire > 999) {
                    streakCountShortView.setVisibleKeepLayout(false)
                    streakCountLongView.setVisible(true)
                } else {
                    streakCountShortView.setVisible(true)
                    streakCountLongView.setVisible(false)
                }



                // The count is positive here, so mod is between 0 and 6: counts 1 and 8 both use
                // set 1, and 7 and 14 give 0 and use set 7.
                val mod = openAppFire % 7
                // The left emoji's parent must be a FrameLayout, or this cast throws
                // ClassCastException.
                val layoutParams = leftEmojiView.layoutParams as FrameLayout.LayoutParams
                LogUtil.info(logTag, "updateBg()---    openAppFire = $openAppFire , mod = $mod")

                when (mod) {
                    1L -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_1)
                        // Margins are reset in every case except 6, so that case's offset does not
                        // stay on a reused view.
                        layoutParams.rightMargin = 0
                        layoutParams.topMargin = 0
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_1)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_1)
                    }

                    2L -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_2)
                        layoutParams.rightMargin = 0
                        layoutParams.topMargin = 0
                        // Set 2 uses the down image on the left and the up image on the right, and
                        // set 5 uses the reverse.
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_2_down)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_2_up)
                    }

                    3L -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_3)
                        layoutParams.rightMargin = 0
                        layoutParams.topMargin = 0
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_3)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_3)
                    }

                    4L -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_4)
                        layoutParams.rightMargin = 0
                        layoutParams.topMargin = 0
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_4)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_4)
                    }

                    5L -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_5)
                        layoutParams.rightMargin = 0
                        layoutParams.topMargin = 0
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_5_up)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_5_down)
                    }

                    6L -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_6)
                        // Set 6 lifts the left emoji by 10dp through a negative top margin.
                        layoutParams.topMargin = DensityUtil.dpToPx(-10f)
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_6)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_6)
                    }

                    0L -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_7)
                        layoutParams.rightMargin = 0
                        layoutParams.topMargin = 0
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_7)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_7)
                    }

                    else -> {
                        rootView.setBackgroundResource(R.drawable.img_openapp_streak_bg_7)
                        layoutParams.rightMargin = 0
                        layoutParams.topMargin = 0
                        leftEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_7)
                        rightEmojiView.setBackgroundResource(R.drawable.img_openapp_emoji_7)

                    }
                }

                // The edited params are assigned back so that the margin change is applied to the
                // view.
                leftEmojiView.layoutParams = layoutParams
            }


            // A nickname scoring 10 or more uses the long view.
            if ( nicknameLength > (9)) {
                nicknameShortView.setVisible(false)
                nicknameLongView.setVisible(true)
            } else {
                nicknameShortView.setVisible(true)
                nicknameLongView.setVisible(false)
            }


            // Counts of 0 and 1 get the singular label and only counts of 2 or more get the
            // plural.
            if ( openAppFire > 1L) {
                TextResourceBinder.setTextFromResource(R.string.home_login_streak_text, streakLabelView)
            } else {
                TextResourceBinder.setTextFromResource(R.string.home_login_streak_text_singular, streakLabelView)
            }



            //设置上日期
            val currentTime = System.currentTimeMillis()
            // "MM" always gives a two-digit month, which the when below turns into an English
            // three-letter name, so the third month gives MAR.
            val yearFormat = SimpleDateFormat("MM", Locale.getDefault())
            val yearText = yearFormat.format(Date(currentTime))
            var yearName = ""
            if (!TextUtils.isEmpty(yearText)) {
                when (yearText) {
                    "1", "01" -> yearName = "JAN"
                    "2", "02" -> yearName = "FEB"
                    "3", "03" -> yearName = "MAR"
                    "4", "04" -> yearName = "APR"
                    "5", "05" -> yearName = "MAY"
                    "6", "06" -> yearName = "JUN"
                    "7", "07" -> yearName = "JUL"
                    "8", "08" -> yearName = "AUG"
                    "9", "09" -> yearName = "SEP"
                    "10" -> yearName = "OCT"
                    "11" -> yearName = "NOV"
                    "12" -> yearName = "DEC"
                }
            }
            // The result reads as the month name, a space, a two-digit day, a comma and the
            // four-digit year, for example MAR 05, followed by the year.
            val dayFormat = SimpleDateFormat("dd, yyyy", Locale.getDefault())
            val day: String
            // When the month text matches no case, yearName stays empty and the whole date is
            // formatted numerically as "MM-dd, yyyy".
            day = if (TextUtils.isEmpty(yearName)) {
                val otherFormat = SimpleDateFormat("MM-dd, yyyy", Locale.getDefault())
                val otherDate = otherFormat.format(Date(currentTime))
                otherDate
            } else yearName + ' ' + dayFormat.format(Date(currentTime))
            dateView.setText(day)

        }


    }

}
