/*
 * Plays a one-shot burst of falling poke icons over its inflated layout. drop() queues its work
 * with post, decodes the icon once, and draws every piece from it. The running manager is kept in
 * confetti so removeViewAnimation can terminate it. The end listener clears the field only while
 * it still holds that same manager, so the end of an older run does not drop a newer one.
 */
package com.maverick.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.github.jinatonic.confetti.ConfettiManager
import com.github.jinatonic.confetti.ConfettiSource
import com.github.jinatonic.confetti.ConfettoGenerator
import com.maverick.base.AppEnvConfig
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.github.jinatonic.confetti.confetto.BitmapConfetto
import java.util.concurrent.ThreadLocalRandom

class ChatPokeMissedAnimationView : FrameLayout {
    private val TAG = "ChatPokeMissedAnimationView"
    private var confetti: ConfettiManager? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_poked_animation_view, this, true)
        if (AppEnvConfig.logEnabled) LogUtil.info(TAG, "ChatRoom UI init  come in")
    }

    public fun drop() {
        post {
            val context = context
            //Generate some bitmap content
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_poke_animation)
            val rect = ConfettoGenerator {
                val scaleMatrix = Matrix()
                // nextDouble excludes its upper bound, so scale lies in [0.5, 1.0); at 0.7, a 100
                // px wide icon becomes a new bitmap about 70 px wide, drawn with filtering.
                val scale = ThreadLocalRandom.current().nextDouble(0.5,1.0).toFloat()
                scaleMatrix.postScale(scale, scale)
                val random = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, scaleMatrix, true)
                BitmapConfetto(random)
            }
            //Create the confetti manager
            fun dp(value: Float): Float = DensityUtil.dpToPx(context, value).toFloat()
            // The source is a single point, horizontally centered on the screen width and 24dp
            // above the view's top edge, so pieces enter from above.
            val source = ConfettiSource(DensityUtil.getScreenWidth(context) / 2, -dp(24F).toInt())
            // Velocities are per millisecond and accelerations per millisecond squared, so dp
            // values per second are split by 1000 and per second squared by 1000000.
            val system = ConfettiManager(context, rect, source, this)
                .setVelocityX(0F, dp(150F) / 1000f)
                .setVelocityY(dp(300f) / 1000f, dp(100f) / 1000f)
                .setAccelerationX(0F, dp(50F) / 1000000f)
                .setAccelerationY(dp(200F) / 1000000f, dp(100F) / 1000000f)
                .setTargetVelocityX(0F, dp(25F) / 1000f)
                .setInitialRotation(180, 180)
                .setRotationalAcceleration(360F / 1000000f, 180F / 1000000f)
                .setTargetRotationalVelocity(360F / 1000f, 0f)
                .setConfettiAnimationListener(object : ConfettiManager.ConfettiAnimationListenerAdapter() {
                    override fun onAnimationEnd(confettiManager: ConfettiManager) {
                        // The run is over; nothing is left to stop.
                        if (confetti === confettiManager) confetti = null
                    }
                })
            // Stored before animate() so removeViewAnimation can stop this run at once.
            confetti = system
            // 80 pieces are dropped at once, with no further emission.
            system.setNumInitialCount(80)
                .setEmissionDuration(0L)
                .animate()
        }
    }

    fun removeViewAnimation() {
        confetti?.terminate()
        // Clearing the field makes a second call do nothing.
        confetti = null
    }
}
