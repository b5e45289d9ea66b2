/*
 * Fades each bound item view in, animating its alpha from startAlpha (0 by default) up to 1, using
 * the duration set by the base adapter.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class AlphaInAnimationAdapter @JvmOverloads constructor(
    adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    val startAlpha: Float = 0f
) : BaseAnimationAdapter(adapter) {

    override fun getAnimators(view: View): Array<Animator> {
        return arrayOf(ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f))
    }

    companion object
}
