/*
 * Drives one home-list row that shows a friend roulette, an add-to-calendar card, three share
 * icons, a premium card and a tappable subtitle. The init block wires every click once and
 * forwards it to the MorePartyActionListener, so bind only swaps data and toggles visibility. All
 * icon and text clicks pass through ViewClickListener, which drops repeats within 500 ms. The
 * isAnimating flag is shared by the attach and detach callbacks so that the roulette roll is
 * restarted once per return to the screen, not on every attach.
 */
package com.maverick.home.adapter.viewholder

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.playClickFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import app.home.item.FriendListItem
import com.maverick.common.widget.rouletteview.RouletteCallView
import com.maverick.home.listeners.MorePartyActionListener
import com.maverick.home.widget.HomeAddToCalendarView
import com.maverick.home.widget.HomePremiumView
import com.maverick.lobby.R
import java.text.SimpleDateFormat

/**
 * By default the row inflates item_home_daily_call into the parent without attaching it; a caller
 * may pass a view it already inflated instead.
 */
class HomeDailyCallViewHolder(
        parent: ViewGroup,
        private val clickListener: MorePartyActionListener,
        itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_home_daily_call, parent, false, "<init>")
) : BaseViewHolder(itemView) {

    companion object {
        const val INITIAL_VALUE = 0
    }


    /**
     * Set to true by onViewAttached after it restarts the roll, and back to false by
     * stopAnimation, so the two calls must alternate for the roll to restart.
     */
    var isAnimating: Boolean = false

    /**
     * Starts at -1; bind stores the adapter position of the row.
     */
    var itemPosition: Int = -1
    /**
     * Besides the onViewDetached path, the adapter may call this directly; the cleared flag lets
     * the next attach start the roll again.
     */
    fun stopAnimation() {
        itemView.run {
            LogUtil.info("debug", "update:  data.friendList.zie  取消动画")
            findViewById<RouletteCallView>(R.id.viewHomeRouletteCall).run {
                cancelRoll()
            }
            isAnimating = false
        }
    }
    
    init {
        itemView.run {
            findViewById<RouletteCallView>(R.id.viewHomeRouletteCall).run {
                // The roulette is configured here, before any bind supplies friends, so a freshly
                // created row already has its type, cover and a non-rolling state.
                setType(RouletteCallView.RouletteType.Lonely)
                rollCover = R.drawable.ic_home_roulette_plus
                rcvIsRoll = false
                setData()
                updateView(0)
                // A tap on the roulette itself goes straight to onShare with the row's context and
                // bypasses the 500 ms repeat filter used by the other controls.
                setOnClickListener {
                    clickListener.onShare(itemView.context)
                }
            }
            findViewById<TextView>(R.id.textTurnOnView).let {
                // Each listener receives the very view it is set on, a 500 ms gap and no haptics;
                // the holder reference lets the nested class reach the private clickListener.
                it.setOnClickListener(TextTurnOnClickListener(false, it, 500L, false, this@HomeDailyCallViewHolder))
            }
            findViewById<ImageView>(R.id.viewHomeShareInstagram).let {
                it.setOnClickListener(InstagramClickListener(false, it, 500L, false, this@HomeDailyCallViewHolder))
            }
            findViewById<ImageView>(R.id.viewHomeShareSnapchat).let {
                it.setOnClickListener(SnapchatClickListener(false, it, 500L, false, this@HomeDailyCallViewHolder))
            }
            findViewById<ImageView>(R.id.viewHomeShareTiktok).let {
                it.setOnClickListener(TiktokClickListener(false, it, 500L, false, this@HomeDailyCallViewHolder))
            }
            
            findViewById<TextView>(R.id.textDailyCallSubTitle).let {
                // The subtitle needs only a context, so it gets itemView rather than the holder.
                it.setOnClickListener(SubTitleClickListener(false, it, 500L, false, itemView))
            }
            
            // The premium card's purchase callback is mapped to onDismiss and the calendar card's
            // callback to onRetry; changing these mappings changes what the adapter's listener
            // receives.
            findViewById<HomePremiumView>(R.id.viewHomePremiumContainer).onPurchasingClick = {
                clickListener.onDismiss()
            }
            
            
            findViewById<HomeAddToCalendarView>(R.id.viewHomeAddToCal).onAddToCalClick = {
                clickListener.onRetry()
            }
            
            
            
            val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            
            
        }
    }
    
    /**
     * Shows the friends the daily call may roll to. Once the call is in the calendar the share
     * buttons replace the add-to-calendar card; the premium card is for non-premium users only.
     */
    fun bind(data: FriendListItem, position: Int) {
        // The position is stored after the base class has seen it, and it is overwritten on every
        // rebind because holders are recycled.
        super.bindTo(position)
        itemPosition = position
        itemView.run {
            findViewById<RouletteCallView>(R.id.viewHomeRouletteCall).setData(data.friendList)
            // The flag switches the two groups: with showInvite true the calendar card hides and
            // all three share icons show; with false the reverse.
            findViewById<HomeAddToCalendarView>(R.id.viewHomeAddToCal).setVisible(!data.showInvite)
            findViewById<View>(R.id.viewHomeShareInstagram).setVisible(data.showInvite)
            findViewById<View>(R.id.viewHomeShareSnapchat).setVisible(data.showInvite)
            findViewById<View>(R.id.viewHomeShareTiktok).setVisible(data.showInvite)
            // Premium status is read at bind time, so a user who upgrades sees the card disappear
            // only on the next bind.
            findViewById<HomePremiumView>(R.id.viewHomePremiumContainer).setVisible(!UserManager.isPremiumUser())
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        
        // Detaching stops the roll and clears the flag, which is what lets the next onViewAttached
        // run its restart branch.
        stopAnimation()
        
        
    }
    
    override fun onViewAttached() {
        super.onViewAttached()
        
        itemView.run {
            
            
            LogUtil.info("debug", "update:  data.friendList.zie  重新开始动画 isAnimating = ${isAnimating}")
            // Example: detach, then attach: the flag is false, so updateView(300) runs and the
            // flag becomes true. A second attach without a detach in between skips the branch.
            if (!isAnimating) {
                findViewById<RouletteCallView>(R.id.viewHomeRouletteCall).run {
                    
                    updateView(300)
                    
                }
                isAnimating = true
            }
        }
        
    }
    
    
    /**
     * Runs [onViewClick] unless the view was clicked less than [viewClickIntervalMs] ago;
     * checkable views always pass.
     * */
    private abstract class ViewClickListener(
            private val useHapticBefore: Boolean,
            private val view: View,
            private val viewClickIntervalMs: Long,
            private val useHapticAfter: Boolean
    ) : View.OnClickListener {
        abstract fun onViewClick(v: View)

        /**
         * The before-haptic plays even when the click is then dropped by the interval check; the
         * after-haptic plays only for accepted clicks.
         */
        override fun onClick(v: View?) {
            ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
            if (useHapticBefore) {
                playClickFeedback()
            }
            // Uptime is monotonic, so the gap cannot turn negative or jump when the wall clock
            // changes.
            val uptimeMillis = SystemClock.uptimeMillis()
            // Example with 500 ms: a click at 1000 is accepted; at 1300 the gap is 300, not above
            // 500, so it is ignored; at 1600 the gap is 600 and it runs again.
            if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > viewClickIntervalMs || view is Checkable) {
                // The time is recorded before the handler runs, so a handler that throws still
                // counts as the last click.
                view.recordClickTime(uptimeMillis)
                if (useHapticAfter) {
                    playClickFeedback()
                }
                // The stored view is passed, not the v argument, so handlers always receive the
                // view the listener was built for.
                onViewClick(view)
            }
        }
    }
    
    
    /**
     * 我要开启
     * */
    private class TextTurnOnClickListener(
            useHapticBefore: Boolean,
            view: View,
            viewClickIntervalMs: Long,
            useHapticAfter: Boolean,
            private val holder: HomeDailyCallViewHolder
    ) : ViewClickListener(useHapticBefore, view, viewClickIntervalMs, useHapticAfter) {
        /**
         * This handler only asks the listener to enter its loading state.
         */
        override fun onViewClick(v: View) {
            holder.clickListener.setLoading(true)
        }
    }
    
    
    /**
     * instagram
     * */
    private class InstagramClickListener(
            useHapticBefore: Boolean,
            view: View,
            viewClickIntervalMs: Long,
            useHapticAfter: Boolean,
            private val holder: HomeDailyCallViewHolder
    ) : ViewClickListener(useHapticBefore, view, viewClickIntervalMs, useHapticAfter) {
        /**
         * Each share icon maps to its own listener callback: Instagram to onEmpty, Snapchat to
         * onShow, TikTok to onClear.
         */
        override fun onViewClick(v: View) {
            holder.clickListener.onEmpty()
        }
    }
    
    
    /**
     * snapchat
     * */
    private class SnapchatClickListener(
            useHapticBefore: Boolean,
            view: View,
            viewClickIntervalMs: Long,
            useHapticAfter: Boolean,
            private val holder: HomeDailyCallViewHolder
    ) : ViewClickListener(useHapticBefore, view, viewClickIntervalMs, useHapticAfter) {
        override fun onViewClick(v: View) {
            holder.clickListener.onShow()
        }
    }
    
    
    /**
     *  tiktok
     * */
    private class TiktokClickListener(
            useHapticBefore: Boolean,
            view: View,
            viewClickIntervalMs: Long,
            useHapticAfter: Boolean,
            private val holder: HomeDailyCallViewHolder
    ) : ViewClickListener(useHapticBefore, view, viewClickIntervalMs, useHapticAfter) {
        override fun onViewClick(v: View) {
            holder.clickListener.onClear()
        }
    }
    
    
    /**
     *  点击标题
     * */
    private class SubTitleClickListener(
            useHapticBefore: Boolean,
            view: View,
            viewClickIntervalMs: Long,
            useHapticAfter: Boolean,
            private val itemView: View
    ) : ViewClickListener(useHapticBefore, view, viewClickIntervalMs, useHapticAfter) {
        override fun onViewClick(v: View) {
            
            // The tap is reported first, then the popup tip opens. Source and show type are sent
            // as enum ordinals, so reordering either enum changes the numbers passed.
            PopupPartyAmp.tapPopUpPartyInfoButtonReport2()
            LoginModule.service.launchPopupPartyTip(
                    itemView.context, PopupPartyTipsData(
                    PopupPartyTipsSource.INVITE_POP_CLICK.ordinal,
                    PopupPartyShowTipsType.START.ordinal, false
            )
            )
            
        }
    }
}
