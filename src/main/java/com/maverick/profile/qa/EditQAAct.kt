/*
 * Edits the answer to a single question. The QABean comes from the intent under QABEANKEY and
 * passes through ChooseVM.restoreQA before its question and answer fill the screen. The back icon
 * and the done text each get a listener built with a 500 ms value and this activity. The answer
 * field gets a text watcher and a posted ShowInputRunnable.
 */
package com.maverick.profile.qa

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import listeners.AnswerTextWatcher
import listeners.DebouncedClickB
import listeners.DebouncedClickC
import com.maverick.base.component.RxAppCompatActivity
import com.maverick.base.entity.QABean
import com.maverick.base.entity.QABEANKEY
import com.maverick.common.viewmodel.ChooseVM
import com.maverick.lobby.R
import runnables.ShowInputRunnable

class EditQAAct : RxAppCompatActivity() {

    /**
     * Placeholder with empty question and answer; it stays in place if the intent carries no
     * QABean.
     */
    var qaBean = QABean("","")

    companion object {
        const val defaultResult = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_qa)
        findViewById<ImageView>(R.id.editQaBackIv).let {
            it.setOnClickListener(DebouncedClickB(false, it, 500L, false, this))
        }
        findViewById<TextView>(R.id.editQaDone).let {
            it.setOnClickListener(DebouncedClickC(false, it, 500L, false, this))
        }
        // post queues the runnable on the UI thread instead of running it during onCreate.
        findViewById<EditText>(R.id.inputAnswerEt).post(ShowInputRunnable(this))
        // The watcher is attached before setText below, so it also sees the prefilled answer.
        findViewById<EditText>(R.id.inputAnswerEt).addTextChangedListener(AnswerTextWatcher(this))
        intent.getParcelableExtra<QABean>(QABEANKEY)?.apply {
            this@EditQAAct.qaBean = ChooseVM.restoreQA(this)
            findViewById<TextView>(R.id.editQuestionTitleTv).text = this@EditQAAct.qaBean.questionDesc
            findViewById<EditText>(R.id.inputAnswerEt).setText(this@EditQAAct.qaBean.answer)
        }
    }

}
