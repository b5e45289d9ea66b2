/*
 * A week column whose content comes entirely from the view_week_column layout, which is inflated
 * and attached as children of this LinearLayout at construction.
 */
package com.maverick.memory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.maverick.lobby.R

class WeekColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_week_column, this, true)
    }

    fun update() {
        // TODO: 处理周视图内容
    }

}
