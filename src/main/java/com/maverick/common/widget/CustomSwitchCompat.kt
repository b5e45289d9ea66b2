/*
 * Switch that passes check changes to onCheckedChange only while the view reports itself pressed,
 * so setChecked calls made from code without a press are not passed on.
 */
package com.maverick.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class CustomSwitchCompat : SwitchCompat {

    var onCheckedChange: ((isNotification: Boolean) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnCheckedChangeListener { buttonView, isChecked ->
            if (isPressed) {
                onCheckedChange?.invoke(isChecked)
            }
        }
    }

}
