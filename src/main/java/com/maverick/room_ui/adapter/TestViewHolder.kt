/*
 * Test element row: bindElement runs the base bind, logs the element's testId under TAG and shows
 * testId as the row text.
 */
package com.maverick.room_ui.adapter

import android.view.View
import android.widget.TextView

import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.TestElement
import com.maverick.lobby.R

class TestViewHolder(containerView: View, adapter: RoomElementsAdapter) :
    BaseViewHolder(containerView) {

    /**
     * Computed on first use, then reused for every log call.
     */
    val TAG: String by lazy {
        javaClass.canonicalName
    }

    fun bindElement(testElement: TestElement, position: Int) {
        bindTo(position)
        LogUtil.log(TAG, "TestViewHolder bindTo ${testElement.testId}")

        itemView.findViewById<TextView>(R.id.textTest).text = testElement.testId
    }
}
