/*
 * Finishes an answer edit by copying the field's text into the fragment's qaBean and rejecting a
 * blank answer with a toast. For any other answer it broadcasts a QaUpdatedEvent over RxBus, saves
 * the bean through ChooseVM in SAVE_MODE and closes the fragment.
 */
package com.maverick.profile.fragment

import android.text.TextUtils
import android.widget.EditText
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.viewmodel.ChooseVM
import com.maverick.lobby.R
import l8.QaUpdatedEvent
import toast.ToastHelper

class EditQaFragmentViewEventClosure2x1 (private val fragment: EditQaFragment) :()->Unit{
    override fun invoke() {
        // The untrimmed text is stored, while only the trimmed copy below decides emptiness: "  hi
        // " passes and is saved with its spaces, but "   " is rejected.
        fragment.qaBean.answer =fragment. requireView().findViewById<EditText>(R.id.inputAnswerEt).text.toString()
        val answer = if(!TextUtils.isEmpty( fragment.requireView().findViewById<EditText>(R.id.inputAnswerEt).text)){
            fragment. requireView().findViewById<EditText>(R.id.inputAnswerEt).text.trim().toString()
        }else{
            ""
        }
        if(TextUtils.isEmpty(answer)){
            ToastHelper.show(fragment.context, fragment.getString(R.string.toast_empty_answer))
            return
        }
        RxBus.getInstance().bus.onNext(QaUpdatedEvent(fragment.qaBean.questionDesc, fragment.qaBean.answer))

        ChooseVM.saveBean(fragment.qaBean, ChooseVM.SAVE_MODE)
        fragment.finish()
    }
}
