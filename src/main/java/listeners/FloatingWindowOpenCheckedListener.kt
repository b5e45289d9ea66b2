package listeners

import android.widget.CompoundButton
import floating.DecorViewPlugin

/**
 * QA switch of the floating room window: checking it shows the window, unchecking closes it.
 */
object FloatingWindowOpenCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        DecorViewPlugin.isOverlayOpen = isChecked
    }
}
