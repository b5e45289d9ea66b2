/*
 * Shows the first-login tips layout. Its top spacer view is adjusted only when initView() is
 * called after construction.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import language.LanguageSwitcher
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ScreenUtils
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_login_first_tips.view.*

class LoginFirstTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val TAG = "LoginFirstTipsView"

    init {
        LayoutInflater.from(context).inflate(R.layout.view_login_first_tips, this, true)
    }

    fun initView(){
        // On 16:9 screens the top view is hidden. The French check below runs independently, so
        // both adjustments can apply.
        if (ScreenUtils.isScreenRate169()){
            LogUtil.info(TAG,"isScreenRate169")
            viewTopLoginFirstTips.run {
                setVisible(false)
            }
        }
        // Reassigning layoutParams, rather than only editing the height, makes the view request a
        // new layout with the 16dp height.
        if (LanguageSwitcher.getLanguage(context)=="fr"){
            viewTopLoginFirstTips.layoutParams.let {
                it.height = 16.dp()
                viewTopLoginFirstTips.layoutParams=it
            }
        }
    }
}
