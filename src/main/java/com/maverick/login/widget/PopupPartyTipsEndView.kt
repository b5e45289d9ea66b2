/*
 * Shows the demo's closing tip as one text view, filled from the demo_ending_fixed template.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.popup_party_tips_end_view.view.*
import app.chat.formatRouletteTime

class PopupPartyTipsEndView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr){

    private val TAG = "PopupPartyTipsEndView"

    init {
        LayoutInflater.from(context).inflate(R.layout.popup_party_tips_end_view, this, true)
    }

    fun initView(activity:BaseActivity){
        // The logged-in user's roulette time is lowercased before it is put into the template,
        // while the end page uses uppercase.
        textEndTips.text = AppContextHolder.getAppContext().getFormattedString(R.string.demo_ending_fixed, AccountManager.getLoginUser().formatRouletteTime().lowercase())
    }
}
