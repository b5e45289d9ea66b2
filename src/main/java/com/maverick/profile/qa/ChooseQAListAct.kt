/*
 * Loads the question list from the chat API and shows it in a vertical RecyclerView whose adapter
 * wraps qaList. The request runs on the IO dispatcher inside a coroutine tied to the activity
 * lifecycle. Its result is copied into qaList in place before the adapter is notified. The
 * adapter's callback forwards its argument to ProfileModule's toEditQaAct. QAEditEvent items from
 * RxBus are handed to QAEventConsumer on the main thread until onDestroy disposes the
 * subscription.
 */
package com.maverick.profile.qa

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qa.ChooseQAAdapter
import listeners.DebouncedClick
import com.maverick.base.component.RxAppCompatActivity
import com.maverick.base.entity.QABean
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import consumers.QAEventConsumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import io.reactivex.disposables.Disposable
import events.QAEditEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import com.maverick.base.http.ChatApiProvider

class ChooseQAListAct : RxAppCompatActivity() {

    /**
     * The same list instance is given to ChooseQAAdapter below, so it is refilled with clear and
     * add rather than reassigned.
     */
    var qaList = mutableListOf<QABean>()

    private var qaEditDisposable: Disposable? = null

    companion object {
        const val defaultResult = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_qa_list)
        // Dispatchers.Main dispatches rather than running inline, so this body starts after
        // onCreate has set the adapter at the RecyclerView below.
        lifecycleScope.launch(Dispatchers.Main) {
            // An IOException ends the coroutine silently and leaves qaList empty; other exceptions
            // are not caught here.
            val res = try {
                withContext(Dispatchers.IO) {
                    ChatApiProvider.instance.getQuestionList()
                }
            } catch (e: IOException) {
                return@launch
            }
            // An unsuccessful response or a null body leaves the list unchanged.
            if (res.isSuccessful) {
                res.body()?.run {
                    qaList.clear()
                    questionsList.forEachIndexed { _, questionAnswerPB ->
                        qaList.add(QABean(questionAnswerPB.question, questionAnswerPB.answer))
                    }
                    findViewById<RecyclerView>(R.id.chooseQaListRv)?.adapter?.notifyDataSetChanged()
                }
            }
        }
        findViewById<RecyclerView>(R.id.chooseQaListRv)?.apply {
            adapter = ChooseQAAdapter(this@ChooseQAListAct, qaList) {
                ProfileModule.getService().toEditQaAct(this@ChooseQAListAct, it)
            }
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        }
        findViewById<ImageView>(R.id.chooseQaBackIv).let {
            it.setOnClickListener(DebouncedClick(false, it, 500L, false, this))
        }
        // The Disposable is kept so onDestroy can stop events from reaching QAEventConsumer.
        qaEditDisposable = RxBus.get().toObservable(QAEditEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QAEventConsumer(this))
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so no event is delivered during or after teardown.
        qaEditDisposable?.dispose()
        super.onDestroy()
    }
}
