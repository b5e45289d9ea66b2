/*
 * Inflates and binds one roulette icon row. The item is shown as an avatar image, and the image is
 * fully greyed out when the roulette type is Lonely. Each holder also attaches a
 * DebouncedClickListener, which logs the click and stamps click times on the row view through the
 * click-time helpers.
 */
package app.adapter

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.record
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.widget.rouletteview.RouletteCallView
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_roulette_roll_icon.view.*

class ItemViewHolder(
    parent: ViewGroup,
    context: Context = parent.getContext(),
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_roulette_roll_icon, parent, false)): BaseViewHolder(containerView) {

    // Each holder gets its own listener, with both record flags off and a 500 ms interval, so this
    // listener only logs and updates click times.
    init {
        itemView.setOnClickListener(
            DebouncedClickListener(
                false,  // useOriginalLogClick
                itemView,    // target view
                500,         // rate limit
                shouldLogOnRateLimitPass = false
            )
        )
    }

    fun bindItem(data: Any, position: Int, rouletteType: Int) {
        super.bindTo(position)
        // An Int item goes to the setImage overload that takes an Int. Any other item is turned
        // into a string and loaded with default_user_avatar_white15 for both drawable arguments.
        if (data is Int) {
            containerView.itemRouletteAvatarRight.setImage(data)
        } else {
            containerView.itemRouletteAvatarRight.setImage(data.toString(), R.drawable.default_user_avatar_white15, R.drawable.default_user_avatar_white15)
        }
        // Lonely gives saturation 0f (greyscale); every other type gives 1f, the normal colours,
        // so a recycled row is reset.
        val saturation = when(rouletteType == RouletteCallView.RouletteType.Lonely.value) {
            true -> 0f
            else -> 1f
        }
        containerView.itemRouletteAvatarRight.imageView.setSaturation(saturation)
    }


    // Logs every click first, then applies the rate check on target rather than on the clicked
    // view. record is called with fixed arguments before the check when useOriginalLogClick is
    // true, and again on a passing click when shouldLogOnRateLimitPass is true.
    class DebouncedClickListener(
        val useOriginalLogClick: Boolean,
        val target: View,
        val intervalMs: Long,
        val shouldLogOnRateLimitPass: Boolean
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // This runs before the rate check, so clicks that are rate-limited are still logged.
            ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
            if (useOriginalLogClick) {
                record(0L, 0, 0, 7)
            }

            // uptimeMillis does not jump when the wall clock changes, so interval comparisons stay
            // consistent.
            val currentTime = SystemClock.uptimeMillis()

            // Checkable targets always pass. Otherwise the tracker's value must exceed intervalMs:
            // with 500, a value of 600 passes and stores the new time, while 300 fails and keeps
            // the old stamp.
            if (ClickTimeTracker.getLastClickTime(target, currentTime) > intervalMs || target is Checkable) {
                target.setLastClickTime(currentTime)

                if (shouldLogOnRateLimitPass) {
                    record(0L, 0, 0, 7)
                }
            }
        }
    }
}
