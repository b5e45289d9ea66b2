/*
 * Inflates the popup_party_tips_start_view layout into itself when constructed and adds no
 * behaviour of its own, so what it shows comes from that layout.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R

class PopupPartyTipsStartView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr){

    private val TAG = "PopupPartyTipsStartView"

    init {
        LayoutInflater.from(context).inflate(R.layout.popup_party_tips_start_view, this, true)
    }

    fun initView(activity: BaseActivity){

    }
}
