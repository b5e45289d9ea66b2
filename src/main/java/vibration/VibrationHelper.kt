package vibration

import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.vibrateWithDefaults

/*
 * Haptic feedback reached through the class name. Forwards to the base vibrate helpers: the
 * no-argument form is the standard click feedback; the four-number form is vibrate() called
 * with a defaults mask (bit 1 = default duration, 2 = default effect, 4 = default amplitude),
 * so (0L, 0, 0, 7) is the standard feedback as well.
 */
object VibrationHelper {

    @JvmStatic
    fun vibrate() = clickFeedback()

    @JvmStatic
    fun vibrate(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
        vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)

    /** The feedback of a click that a listener accepted. */
    @JvmStatic
    fun vibrateOnClick() = clickFeedback()
}
