/*
 * Shows a list of question and answer pairs fetched from the chat API and opens the editor for the
 * one tapped. onViewCreated starts a main-thread coroutine that calls the API on the IO dispatcher
 * and refills questionList. The RecyclerView adapter is attached to that same list right away, so
 * the later notifyDataSetChanged redraws the already-bound adapter. A back-button listener and an
 * RxBus subscription to QaUpdatedEvent are also set up; the subscription is bound to the fragment
 * lifecycle and delivers on the main thread.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bg.QaAdapter
import com.maverick.base.entity.QABean
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import j7.QaUpdateConsumer
import kg.ChooseQaBackClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import l8.QaUpdatedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import base.BaseCachedViewFragment
import io.reactivex.internal.functions.Functions
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.maverick.base.http.ChatApiProvider

class ChooseQaFragment : BaseCachedViewFragment() {
    /**
     * Shared by reference with QaAdapter, so it is cleared and refilled in place rather than
     * reassigned; a new list would leave the adapter showing the old one.
     */
    var questionList: MutableList<QABean> = ArrayList()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        lifecycleScope.launch(Dispatchers.Main) {
            (try {
                withContext(Dispatchers.IO) { ChatApiProvider.instance.getQuestionList() }
            } catch (e: IOException) {
                // A network IOException ends the coroutine quietly, leaving the list as it was.
                return@launch
            }).let { resp ->
                if (resp.isSuccessful) {
                    resp.body()?.also {
                        questionList.clear()
                        it.questionsList.forEach { bean ->
                            questionList.add(QABean(bean.question, bean.answer))
                        }
                        if (questionList.isNotEmpty()) {
                            // When at least one question came back, one extra blank pair is
                            // appended after them; an empty response adds nothing, so the list
                            // stays empty.
                            questionList.add(QABean("", ""))
                        }
                        // The response can arrive after the view is gone, so the view, the
                        // RecyclerView and its adapter are all looked up with null-safe calls.
                        this@ChooseQaFragment.view?.findViewById<RecyclerView>(R.id.chooseQaListRv)
                            ?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        // This runs before the coroutine fills questionList, so the adapter starts empty and
        // depends on the notify call above to show the data.
        requireView().findViewById<RecyclerView>(R.id.chooseQaListRv)?.apply {
            adapter = QaAdapter(context, questionList) {
                ProfileModule.getService().toEditQaAct(this.context, it)
            }
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        val backView = requireView().findViewById<View>(R.id.chooseQaBackIv)
        backView.setOnClickListener(ChooseQaBackClickListener(false, backView, 500L, false, this))
        RxBus.getInstance().toObservable(QaUpdatedEvent::class.java).bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe(QaUpdateConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_qa_list
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
