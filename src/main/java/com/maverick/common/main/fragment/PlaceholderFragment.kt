/*
 * Shows an empty placeholder layout and relays its lifecycle to RxBus as start, resume, pause and
 * stop events. The resume event is sent only when the activity-wide MainViewModel reports the
 * placeholder or a minimized room as current. The view takes focus when created so it can receive
 * key presses.
 */
package com.maverick.common.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.OnPauseEvent
import com.maverick.base.event.OnResumeEvent
import com.maverick.base.event.OnStartEvent
import com.maverick.base.event.OnStopEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.lobby.R

class PlaceholderFragment : BaseFragment()
{

    lateinit var mainViewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_placeholder, container, false)
    }

    override fun onStart()
    {
        super.onStart()
        RxBus.instance.subject.onNext(OnStartEvent())
    }

    override fun onResume()
    {
        super.onResume()
        // mainViewModel is assigned in onViewCreated, which runs before onResume, so it is
        // initialized here.
        if(mainViewModel.isPlaceholderOrMinimizedRoom()) RxBus.instance.subject.onNext(OnResumeEvent(true))
    }

    override fun onPause()
    {
        super.onPause()
        LogUtil.info(tagName, "onPause: ======>")
        RxBus.instance.subject.onNext(OnPauseEvent())
    }

    override fun onStop()
    {
        super.onStop()
        RxBus.instance.subject.onNext(OnStopEvent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to the activity, so this is the same instance that other
        // fragments of that activity get.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        //监听back键
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(BackKeyListener)
    }


}
