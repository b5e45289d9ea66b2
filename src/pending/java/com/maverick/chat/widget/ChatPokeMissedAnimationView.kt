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
import com.maverick.base.AppConfig2
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import confetto.BitmapConfetto
import java.util.concurrent.ThreadLocalRandom

class ChatPokeMissedAnimationView : FrameLayout {
    private val TAG = "ChatPokeMissedAnimationView"
    private var confetti: FutureActionManager? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_poked_animation_view, this, true)
        if (AppConfig2.logEnabled) LogUtil.info(TAG, "ChatRoom UI init  come in")
    }

    /**
     * Posting delays the setup until the view is attached, so the screen width and the parent view
     * are ready.
     */
    public fun drop() {
        post {
            val context = context
            //Generate some bitmap content
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_poke_animation)
            val rect = ConfettoGenerator {
                val scaleMatrix = Matrix()
                // Every piece gets its own random scale from 0.5 to 1.0, so the falling icons
                // differ in size.
                val scale = ThreadLocalRandom.current().nextDouble(0.5,1.0).toFloat()
                scaleMatrix.postScale(scale, scale)
                val random = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, scaleMatrix, true)
                BitmapConfetto(random)
            }
            //Create the confetti manager
            val localConfetti = FutureActionManager()
            // Drops start from the horizontal centre of the screen, 24dp above the top edge so
            // they fall into view.
            val source = ConfettiSource(DensityUtil.getScreenWidth(context) / 2, -FutureActionManager.dpToPx(context, 24F))
            val system = ConfettiManager(context, rect, source, this)
            system.m = 0F
            // Values split by 1000 are per-millisecond velocities, and values split by 1000000 are
            // per-millisecond-squared accelerations.
            system.n = FutureActionManager.dpToPx(context, 150F) / 1000f
            system.q = 0F
            system.r = FutureActionManager.dpToPx(context, 50F) / 1000000f
            system.u = 0F
            system.v = FutureActionManager.dpToPx(context, 25F) / 1000f
            system.o = FutureActionManager.dpToPx(context, 300f) / 1000f
            system.p = FutureActionManager.dpToPx(context, 100f) / 1000f
            system.s = FutureActionManager.dpToPx(context, 200F) / 1000000f
            system.t = FutureActionManager.dpToPx(context, 100F) / 1000000f
            system.w = 180
            system.x = 180
            system.y = 360F / 1000000f
            system.z = 180F / 1000000f
            system.A = 360F / 1000f
            system.B = 0f
            localConfetti.manager = system
            system.D = PokeAnimationListener(localConfetti)
            confetti = localConfetti
            val coolConfetti = localConfetti.manager
            // Emission uses count 80 with delay 0L before the run is started by b().
            coolConfetti.j = 80
            coolConfetti.k = 0L
            coolConfetti.b()
        }
    }

    /**
     * Stops the current run and clears the reference, so calling this again does nothing.
     */
    fun removeViewAnimation() {
        val coolConfetti = confetti?.manager
        coolConfetti?.d()
        confetti = null
    }
}
