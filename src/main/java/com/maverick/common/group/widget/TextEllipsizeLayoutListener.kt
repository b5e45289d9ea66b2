/*
 * This listener does the three-or-more-names shortening after layout, once, on the first layout
 * change of the view it is attached to. When textView1's joined names are wider than the ruler,
 * textView1 keeps only the first name. The second name is then cut down in textView2, in front of
 * countText, until it fits. runCatching swallows any exception thrown while doing this.
 */
package com.maverick.common.group.widget

import android.view.View
import android.widget.TextView

import texts.getBounds
import com.maverick.base.kotlin_ext.setVisible

class TextEllipsizeLayoutListener(
    val textView1: TextView,
    val ruler: View,
    val nicknames: List<String>,
    val textView2: TextView,
    val countText: String
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this)
        runCatching {
            if (textView1.getBounds().width() > ruler.width) {
                textView1.text = "${nicknames[0]},"
                for (i in 0..nicknames[1].length - 1) {
                    textView2.text =
                        "${nicknames[1].substring(0, nicknames[1].length - i)} $countText"
                    if (textView2.getBounds()
                            .width() < ruler.width
                    ) {
                        val s =
                            nicknames[1].substring(0, nicknames[1].length - i)
                        // Example: if "Alexander" first fits at i = 2, s = "Alexand" and its last
                        // three characters become "...", giving "Alex..." before countText.
                        textView2.text = if (i == 0) "$s $countText" else
                            "${s.replaceRange(s.length - 3, s.length, "...")} $countText"
                        break
                    }
                }
            }

            textView2.setVisible(!textView2.text.isBlank())
        }
    }
}
