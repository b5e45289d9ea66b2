/*
 * Fetches the inviter behind a share code, saves their id, nickname and photo to preferences, and
 * shows them in two matching views: a main one and a first-page one. getInviterInfo passes the
 * share code to ClipboardMessageHandle.getInviterInfo3, stores the fields for a result with a
 * non-empty uid, and then calls showUserInfoInvitedBy, which can also be called on its own. That
 * method reads the photo and nickname back through LoginPreferences in the activity's lifecycle
 * scope, so both views show the same state, and after layout it moves each avatar based on its
 * text's line count.
 */
package com.maverick.common.invite.delegate

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginPreferences
import com.maverick.common.utils.clipboard.ClipboardMessageHandle
import com.maverick.lobby.R
import kotlinx.coroutines.launch

/**
 * Keeps no state besides the log tag; every view is passed in on each call.
 */
class InvitedByDelegate {

    private val tag = "InvitedByDelegate"

    fun getInviterInfo(shareCodeStr: String, activity: BaseActivity, viewInviteUserInfo: View, ivInviteUser:ImageView, tvInviteUserInfo:TextView,viewInviteUserInfoFirstPage: View, ivInviteUserFirstPage:ImageView, tvInviteUserInfoFirstPage:TextView)
    {
        ClipboardMessageHandle.getInviterInfo3(shareCodeStr){
            val user = it
            // Only a result with a non-empty uid is stored and shown; an empty one is logged and
            // leaves the views and stored values as they were.
            if (!TextUtils.isEmpty(user.uid)){
                AppPrefs.putString("LOGIN_INVITE_USER_USERID",user.uid)
                AppPrefs.putString("LOGIN_INVITE_USER_NICK",user.nickname)
                AppPrefs.putString("LOGIN_INVITE_USER_HEAD",user.profilePhoto)
                showUserInfoInvitedBy(activity, viewInviteUserInfo, ivInviteUser, tvInviteUserInfo, viewInviteUserInfoFirstPage, ivInviteUserFirstPage, tvInviteUserInfoFirstPage)
            }else{
                LogUtil.info(tag, "getInviterInfo()---   uid = null")
            }
        }
    }

    fun showUserInfoInvitedBy(activity: BaseActivity,viewInviteUserInfo:View,ivInviteUser:ImageView,tvInviteUserInfo: TextView, viewInviteUserInfoFirstPage: View, ivInviteUserFirstPage:ImageView, tvInviteUserInfoFirstPage:TextView) {
        activity.lifecycleScope.launch {
            // With no inviter photo both containers are hidden and nothing is reported, even if a
            // nickname was stored.
            if (TextUtils.isEmpty(LoginPreferences.getInviteUserHead())){
                viewInviteUserInfo.setVisible(false)
                viewInviteUserInfoFirstPage.setVisible(false)
            }else{
                // A failing login report is swallowed so the views below still get filled.
                kotlin.runCatching {
                    LoginAmp.loginStartHasInviterReport()
                }
                // Falls back to an empty id when no last login uid has been saved.
                val userId = AppPrefs.getString("key_pref_" + "LAST_LOGIN_UID", "")
                UserPropertyAmp.referredByReport(userId)

                viewInviteUserInfo.setVisible(true)
                viewInviteUserInfoFirstPage.setVisible(true)
                // Both images show the loading avatar until Glide finishes loading the photo.
                Glide.with(ivInviteUser.context).load(LoginPreferences.getInviteUserHead()).apply(RequestOptions().placeholder(R.drawable.ic_avater_white10_loading)).into(ivInviteUser)
                Glide.with(ivInviteUserFirstPage.context).load(LoginPreferences.getInviteUserHead()).apply(RequestOptions().placeholder(R.drawable.ic_avater_white10_loading)).into(ivInviteUserFirstPage)

                if (TextUtils.isEmpty(LoginPreferences.getInviteUserNick())){
                    // Without a nickname only the resource text is shown, and the avatar margins
                    // are left as they are because no post runs.
                    tvInviteUserInfo.text = "${AppContext.context.getString(R.string.signup_inviter_info_text)}"
                    tvInviteUserInfoFirstPage.text = "${AppContext.context.getString(R.string.signup_inviter_info_text)}"
                }else{
                    // The nickname is joined directly to the resource text with no separator in
                    // between.
                    tvInviteUserInfo.text = "${LoginPreferences.getInviteUserNick()}${AppContext.context.getString(R.string.signup_inviter_info_text)}"
                    tvInviteUserInfoFirstPage.text = "${LoginPreferences.getInviteUserNick()}${AppContext.context.getString(R.string.signup_inviter_info_text)}"

                    // 上面逻辑执行完成后，view 可能还没有 layout 完毕，需要等layout完毕后，得到 lineCount 的值之后，再做 UI 调整

                    tvInviteUserInfo.post {
                        val lineCount = tvInviteUserInfo.lineCount
                        // One line resets the avatar margins to zero; two or more lines move it
                        // down 2dp and indent it by getAdaptiveMargin, so 3 lines give the same
                        // result as 2, and a lineCount of 0 changes nothing.
                        if (lineCount == 1) {
                            val layoutParams =
                                ivInviteUser.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.topMargin = 0
                            layoutParams.leftMargin = 0
                            ivInviteUser.layoutParams = layoutParams
                        } else if (lineCount >= 2) {
                            val layoutParams =
                                ivInviteUser.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.topMargin = DensityUtil.dp(2f)
                            // 兼容两行的情况
                            layoutParams.leftMargin = getAdaptiveMargin()
                            ivInviteUser.layoutParams = layoutParams
                        }
                    }

                    // Same margin rule for the first-page copy, measured from its own text view.
                    tvInviteUserInfoFirstPage.post {
                        val lineCount = tvInviteUserInfoFirstPage.lineCount
                        if (lineCount == 1) {
                            val layoutParams =
                                ivInviteUserFirstPage.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.topMargin = 0
                            layoutParams.leftMargin = 0
                            ivInviteUserFirstPage.layoutParams = layoutParams
                        } else if (lineCount >= 2) {
                            val layoutParams =
                                ivInviteUserFirstPage.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.topMargin = DensityUtil.dp(2f)
                            // 兼容两行的情况
                            layoutParams.leftMargin = getAdaptiveMargin()
                            ivInviteUserFirstPage.layoutParams = layoutParams
                        }
                    }
                }
            }
        }
    }

    /**
     * 如果屏幕宽度等于 720，则使用 DensityUtil.dp(10f) 作为返回值；否则取默认值 DensityUtil.dp(16f)
     * 用于邀请人信息分两行显示时的缩进
     */
    private fun getAdaptiveMargin(): Int {
        // Exact match only: a 1080 or a 719 pixel wide screen both get 16dp.
        return if (AppContext.context.resources.displayMetrics.widthPixels == 720){
            DensityUtil.dp(10f)
        }else{
            DensityUtil.dp(16f)
        }
    }



}
