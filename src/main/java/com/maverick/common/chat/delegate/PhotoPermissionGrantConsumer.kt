/*
 * RxJava Consumer for a photo permission request. A grant runs onSuccess. A denial shows a hint
 * dialog, with its positive button wired to a closure given the activity and dialog, but only when
 * the denial arrives close to handleDelegate.startTime.
 */
package com.maverick.common.chat.delegate

import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.getColorRes
import com.maverick.base.util.getContext
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import io.reactivex.functions.Consumer
import kotlin.math.abs

class PhotoPermissionGrantConsumer(
    val onSuccess: () -> Unit,
    val handleDelegate: ChatMsgHandleDelegate,
    val activity: BaseActivity
) : Consumer<Boolean> {
    override fun accept(grant: Boolean) {
        if (grant) {
            onSuccess()
        } else if (abs(System.currentTimeMillis() - handleDelegate.startTime) <= 500L) {
            val dialog = CommonHintDialog(activity).showDialog(
                getContext().getString(R.string.system_need_photos_permission),
                getContext().getString(R.string.common_cancel),
                getContext().getString(R.string.settings_title),
                positiveTextColor = getContext().getColorRes(android.R.color.white),
                positiveBgColor = getContext().getColorRes(R.color.colorPrimary)
            )
            dialog.setOnPositiveClick(ChatMsgHandleDelegateRequestWriteStoragePermissionClosure1x1x1(activity, dialog))
        }
    }
}
