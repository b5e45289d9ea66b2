/*
 * Opens ModifyNickNameActivity with the nickname shown on the profile after a debounced tap, only
 * when the profile belongs to the current user.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.lobby.R
import com.maverick.profile.activity.lobby.ModifyNickNameActivity
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager

class NickNameClickListener(sharedInterval: Boolean, val nickNameTv: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                nickNameTv,
                currentTimeMillis
            ) > 500 || nickNameTv is Checkable
        ) {
            // Stores the click time on the view so the next tap within 500 is ignored, whether or
            // not the edit screen opens.
            ViewUtils.setLastClickTime(nickNameTv, currentTimeMillis)
            (nickNameTv as LinearLayout)

            //只能编辑自己的信息
            if (UserManager.isSelf(owner.userId)) {
                // The shown nickname is trimmed first, so "  Ann " is passed as "Ann".
                ModifyNickNameActivity.start(owner.context, (owner.findViewById<TextView>(R.id.profileNickName).text.toString()).trim())
            }
        }
    }
}
