/*
 * Makes the operator's nickname in a record description tappable: a tap opens that operator's
 * profile through the profile service using the row's context. The text is drawn without the usual
 * link underline, and its color comes from a separate span.
 */
package com.maverick.group.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.maverick.base.entity.OperateHistory
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import app.mapper.ProtoMapper.toUserWithFlag

class OperatorClickSpan(
    val viewHolder: ManageRecordsViewHolder,
    val history: OperateHistory
) : ClickableSpan() {
    override fun onClick(widget: View) {
        ProfileModule.getService().toProfileAct(
            viewHolder.itemView.context,
            UserProfileIntent(history.operator.toUserWithFlag())
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

}
