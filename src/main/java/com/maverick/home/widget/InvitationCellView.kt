/*
 * Inflates the invitation cell and routes its two buttons through debounced listeners to the
 * replaceable onSnapInviteClick and onMoreClick callbacks. It also shows a bell image that changes
 * at most once per calendar day. The listeners read the callbacks through this view at click time,
 * so callbacks assigned after construction still take effect. binds() keeps the chosen image id
 * and the time it was picked in AppPrefs.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DateUtil
import com.maverick.lobby.R
import java.sql.Timestamp

class InvitationCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    private val TAG by lazy { this.javaClass.canonicalName }

    private val imageIdList = arrayListOf(
        R.drawable.ic_home_bell, R.drawable.ic_home_bitmap,
        R.drawable.ic_home_hi, R.drawable.ic_home_tablebell,
        R.drawable.ic_home_talk, R.drawable.ic_home_yeah,
        R.drawable.ic_home_palms
    )

    /**
     * Throws ClassCastException on access if the view was created with a context that is not a
     * FragmentActivity.
     */
    val activity: FragmentActivity get() = context as FragmentActivity
    val lifecycle: Lifecycle get() = activity.lifecycle
    val lifecycleScope: LifecycleCoroutineScope get() = activity.lifecycleScope

    /**
     * Both callbacks default to no-ops, so taps before assignment do nothing.
     */
    var onSnapInviteClick: () -> Unit = {}
    var onMoreClick: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_invitation_cell_view, this, true)
        findViewById<CardView>(R.id.cardSnapInvite).let { it.setOnClickListener(SnapInviteClickListener(it, this)) }
        findViewById<ImageView>(R.id.imageShareMore).let { it.setOnClickListener(MoreClickListener(it, this)) }
    }

    fun binds() {
        val currentTime = System.currentTimeMillis()
        // Pick a new random bell image once per day, otherwise reuse the stored one
        if (!DateUtil.isSameDay(
                Timestamp(currentTime),
                Timestamp(AppPrefs.getLong("update_home_bell_time"))
            )
        ) {
            val imageResId = imageIdList.random()
            findViewById<ImageView>(R.id.imageBell).setImageResource(imageResId)
            // Example: an image picked and stored at 09:00 is reused by a call at 18:00 the same
            // day, and the next day a new one is drawn.
            AppPrefs.putInt("update_home_bell_image_res", imageResId)
            AppPrefs.putLong("update_home_bell_time", currentTime)
        } else runCatching {
            findViewById<ImageView>(R.id.imageBell).setImageResource(
                AppPrefs.getInt("update_home_bell_image_res", -1)
            )
        }.onFailure {
            // This fallback image is not stored, so the next call tries the saved id again.
            findViewById<ImageView>(R.id.imageBell).setImageResource(imageIdList.random())
        }
    }
}
