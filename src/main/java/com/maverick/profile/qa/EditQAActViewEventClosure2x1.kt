/*
 * Reads the answer field of an EditQAAct and validates a trimmed copy. Only if that copy is
 * non-empty does it post a QAEditEvent, save through ChooseVM and finish the activity.
 */
package com.maverick.profile.qa


import android.text.TextUtils
import android.widget.EditText
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.viewmodel.ChooseVM
import com.maverick.lobby.R
import events.QAEditEvent
import toast.ToastHelper

// Stores the typed answer and publishes it, or shows a toast when the answer is blank.
class EditQAActViewEventClosure2x1(val activity: EditQAAct) : () -> Unit {

    override fun invoke() {
        // The raw text goes into qaBean before validation, so a blank answer is still written to
        // the bean.
        activity.qaBean.answer = activity.findViewById<EditText>(R.id.inputAnswerEt).text.toString()
        val inputStr = activity.findViewById<EditText>(R.id.inputAnswerEt).text
        // Whitespace-only input such as "   " trims to "" and takes the toast branch.
        val answerStr = if(!TextUtils.isEmpty(inputStr)) inputStr.trim().toString() else ""
        if (TextUtils.isEmpty(answerStr)) {
            ToastHelper.show(activity, activity.getString(R.string.toast_empty_answer))
        } else {
            // The event carries the untrimmed answer from qaBean, so " yes " is sent with its
            // spaces.
            val event = QAEditEvent(activity.qaBean.questionDesc,activity.qaBean.answer)
            RxBus.get().bus.onNext(event)
            ChooseVM.saveQa(activity.qaBean, ChooseVM.qaList)
            activity.finish()
        }
    }
}
