/*
 * Binds a TestElement to a list row by passing the row index to the base holder and then writing
 * the element's testId into the row's textTest view.
 */
package com.maverick.room.adapter

import android.view.View
import android.widget.TextView

import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.TestElement
import com.maverick.lobby.R

class TestViewHolder(val rootView: View, adapter: RoomElementsAdapter) :
    BaseViewHolder(rootView) {
    private val tag by lazy { javaClass.canonicalName }

    fun bindElement(element: TestElement, index: Int) {
        super.bindTo(index)
        // Log output is disabled here; only the tag and message are built.
        val logTag = tag
        val logMessage = "TestViewHolder bindTo ${element.testId}"
        // The TextView is looked up again on every bind instead of being cached.
        rootView.findViewById<TextView>(R.id.textTest).setText(element.testId)
    }
}
