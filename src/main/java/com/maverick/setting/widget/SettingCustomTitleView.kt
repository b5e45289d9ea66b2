/*
 * A title bar for settings screens whose back and done buttons pass their clicks to callbacks that
 * the host assigns.
 */
package com.maverick.setting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.onClick
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_setting_custom_title.view.*

class SettingCustomTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Both callbacks start null, so taps before the host sets them do nothing. The clicked view is
    // passed through to the callback.
    var onBackClick: ((View) -> Unit)? = null
    var onDoneClick: ((View) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting_custom_title, this, true)
        viewBack.onClick { onBackClick?.invoke(it) }
        viewDone.onClick { onDoneClick?.invoke(it) }
    }

    fun setTitle(title: String) {
        textSettingTitle.text = title
    }
}
