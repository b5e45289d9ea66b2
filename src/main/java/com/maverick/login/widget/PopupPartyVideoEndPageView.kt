/*
 * Shows the demo's end page. initView puts the current user's roulette time, in uppercase, into
 * the party-time text and shows the skip text only on request. playVideoEndAmin then fades in two
 * info views one after the other before calling back.
 */
package com.maverick.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.popup_party_video_end_page_view.view.*
import app.chat.formatRouletteTime

class PopupPartyVideoEndPageView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr){

    private val TAG = "PopupPartyVideoEndPageView"

    init {
        LayoutInflater.from(context).inflate(R.layout.popup_party_video_end_page_view, this, true)
    }

    fun initView(showCreatePartyView:Boolean){
        // Stays empty when there is no current user, so the template gets an empty time.
        var getTime = ""
        AccountManager.currentUser?.let {
            getTime = it.formatRouletteTime()
        }
        textPartyTime.text = AppContextHolder.getAppContext().getFormattedString(R.string.signup_demo_ending_text_2, getTime.uppercase())
        textSkip.setViewVisible(showCreatePartyView)
    }

    /**
     * Timing: viewInfo1 fades in over 1000 ms and holds for 500 ms, then is hidden at once.
     * viewInfo2 then fades in over 1000 ms, and onAminFinish runs about 2.5 s after the start.
     */
    fun playVideoEndAmin(onAminFinish:()-> Unit){

        viewInfo1?.animate()?.alpha(1f)?.setDuration(1000)?.withEndAction {
            viewInfo1?.postDelayed({
                viewInfo1?.alpha = 0f
                viewInfo2?.animate()?.alpha(1f)?.setDuration(1000)?.withEndAction {
                    onAminFinish()
                }?.start()
            }, 500)
        }?.start()

    }

}
