/*
 * Holds shared state for the loading tasks: three values written by update listeners, the
 * animators that drive them, and a non-volatile active flag.
 */
package loading

import android.animation.ValueAnimator

internal class LoadingAnimator {

    @JvmField
    @Volatile
    var firstValue = 0f

    @JvmField
    @Volatile
    var secondValue = 0f

    @JvmField
    @Volatile
    var thirdValue = 0f

    @JvmField
    @Volatile
    var firstAnimator: ValueAnimator? = null

    @JvmField
    @Volatile
    var secondAnimator: ValueAnimator? = null

    @JvmField
    @Volatile
    var thirdAnimator: ValueAnimator? = null

    @JvmField
    var active = false

}
