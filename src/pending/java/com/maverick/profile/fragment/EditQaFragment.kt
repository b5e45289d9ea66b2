/*
 * Lets the user type an answer for one question passed in through the fragment arguments.
 * onViewCreated wires back and done listeners, each given a 500 ms value, and opens the keyboard
 * on the answer field once it is laid out. It also attaches a text watcher that receives this
 * fragment. The incoming QABean goes through ChooseVM.copyBean into qaBean, which
 * EditQaFragmentViewEventClosure2x1 later reads and updates.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.entity.QABEANKEY
import com.maverick.base.entity.QABean
import com.maverick.common.viewmodel.ChooseVM
import com.maverick.lobby.R
import com.maverick.base.util.ActivityUtils
import kg.AnswerTextWatcher
import kg.BackClickListener
import kg.DoneClickListener
import base.BaseCachedViewFragment

class EditQaFragment : BaseCachedViewFragment() {
    /**
     * Holds an empty question and answer until the arguments supply a bean; without a QABEANKEY
     * argument the title and the answer field keep their layout defaults.
     */
    var qaBean = QABean("", "")

    init {
        pageName = "EditQaFragment"
        isTitleEnabled = true
    }

    override fun onBackPressed() {
        ActivityUtils.hideSoftInput(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backView = requireView().findViewById<View>(R.id.editQaBackIv)
        backView.setOnClickListener(BackClickListener(false, backView, 500L, false, this))
        val doneView = requireView().findViewById<View>(R.id.editQaDone)
        doneView.setOnClickListener(DoneClickListener(false, doneView, 500L, false, this))
        // Posting waits until the view is attached and laid out, when the EditText can take focus
        // for the keyboard.
        requireView().findViewById<EditText>(R.id.inputAnswerEt).post { KeyboardUtils.showSoftInput(requireView().findViewById<EditText>(R.id.inputAnswerEt)) }
        requireView().findViewById<EditText>(R.id.inputAnswerEt).addTextChangedListener(AnswerTextWatcher(this))
        arguments?.getParcelable<QABean>(QABEANKEY)?.let {
            qaBean = ChooseVM.copyBean(it)
            requireView().findViewById<TextView>(R.id.editQuestionTitleTv).text = qaBean.questionDesc
            // This runs after the watcher was added, so the watcher also sees the initial answer
            // being set.
            requireView().findViewById<EditText>(R.id.inputAnswerEt).setText(qaBean.answer)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_qa
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
