/*
 * Shows the QABean entries held in ChooseVM.qaList as a vertical list with drag support, and
 * receives ChooseQaEvent on the main thread for as long as the lifecycle binding lasts. The
 * adapter's first callback opens the question list screen. Its second callback removes the item
 * when click is true, and otherwise opens the editor for that item. onResume redraws the list so
 * that changes made while another screen was on top appear.
 */
package com.maverick.profile.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qalist.QaAdapter
import touchhelper.ItemTouchCallback
import com.maverick.base.entity.QABean
import com.maverick.base.modules.ProfileModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.viewmodel.ChooseVM
import com.maverick.lobby.R
import listeners.QaDragCallback
import com.maverick.common.widget.rouletteview.RouletteCallView.ThrottleClickListener
import events.ChooseQaEvent
import base.BaseCachedViewFragment
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import subscribers.ChooseQaEventConsumer

class QaFragment : BaseCachedViewFragment() {

    override fun getLayoutId(): Int = R.layout.activity_choos_q_a

    private val viewModel by viewModels<ChooseVM>()

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.getInstance().toObservable(ChooseQaEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ChooseQaEventConsumer(this))
        val backView = requireView().findViewById<View>(R.id.chooseQaBackIv)
        backView.setOnClickListener(ThrottleClickListener(false, backView, 500L, false, this))
        val rv = requireView().findViewById<RecyclerView>(R.id.chooseRv)
        rv.adapter = QaAdapter(
            rv.context,
            ChooseVM.qaList,
            3,
            {
                ProfileModule.getService().toChooseQaListAct(rv.context)
            }, { qaBean :QABean,click :Boolean ->
                if (click){
                    val vm = viewModel
                    // qaList is reached through the ChooseVM class, not through this fragment's
                    // instance, so every screen reading it sees the removal. onQaListChanged runs
                    // before the redraw so the view model can react to the new contents.
                    ChooseVM.qaList.remove(qaBean)
                    vm.onQaListChanged()
                    rv.adapter?.notifyDataSetChanged()
                }else{
                    ProfileModule.getService().toEditQaAct(rv.context, qaBean)
                }
            }
        )
        rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
        // Drag gestures on rv go through ItemTouchCallback to QaDragCallback, which receives both
        // the list and this fragment.
        val callBack: ItemTouchHelper.Callback = ItemTouchCallback(QaDragCallback(rv, this))
        ItemTouchHelper(callBack).attachToRecyclerView(rv)
    }

    override fun onResume() {
        super.onResume()
        // The null checks skip the refresh when the view or adapter is gone.
        view?.findViewById<RecyclerView>(R.id.chooseRv)?.adapter?.notifyDataSetChanged()
    }
}
