/*
 * Once the ruler has a layout, this listener removes itself so it runs only once. If the joined
 * names in textView1 are wider than the ruler, textView1 keeps the first name and textView2 gets
 * the second.
 */
package com.maverick.common.group.widget

import android.view.View
import android.widget.TextView

import texts.getBounds
import com.maverick.base.kotlin_ext.setVisible

class PlainTextLayoutListener(
    val textView1: TextView,
    val ruler: View,
    val nicknames: List<String>,
    val textView2: TextView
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
        if (textView1.getBounds().width() > ruler.width) {
            textView1.text = "${nicknames[0]},"
            textView2.text =
                nicknames[1]
        }
        textView2.setVisible(!textView2.text.isBlank())

    }
}
