/*
 * Handles a tap on the accept control of an apply row. Once a tap passes the click throttle, it
 * wraps the row's item and item view in a UserInfoHolder and publishes that on the view model's
 * applyStateLiveData for observers to act on.
 */
package app.apply

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import app.lobby.model.ApplyUserItemInfo
import app.roomitem.UserInfoHolder
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setLastClickTime

class ApplyAcceptClickListener(
    val trackClick: Boolean,
    val view: View,
    val throttleMillis: Long,
    val trackAfterDebounce: Boolean,
    val holder: ApplyUserInfoViewHolder,
    val item: ApplyUserItemInfo
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (trackClick) {
            clickFeedback()
        }
        val currentClickMilli = SystemClock.uptimeMillis()
        // Taps that come within throttleMillis of the last one recorded for view are dropped. A
        // Checkable view passes every time.
        val elapsedSince = ClickTimeTracker.elapsedSince(view, currentClickMilli)
        if (elapsedSince > throttleMillis || view is Checkable) {
            setLastClickTime(view, currentClickMilli)
            if (trackAfterDebounce) {
                clickFeedback()
            }

            val cardView = view as CardView
            cardView.let { v ->
                holder.adapter.applyToSpeakViewModel.applyStateLiveData.apply {
                    val holder = UserInfoHolder(item, holder.itemView)
                    // setValue only works on the main thread, so any other thread posts the
                    // holder, which observers then get later on the main thread.
                    if (isMainThread()) {
                        setValue(holder)
                    } else {
                        postValue(holder)
                    }
                }
            }
        }
    }
}
