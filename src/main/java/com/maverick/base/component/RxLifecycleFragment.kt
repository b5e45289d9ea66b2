/*
 * Fragment that publishes each lifecycle callback as a FragmentEvent on a subject, so RxLifecycle
 * transformers can end streams at chosen points. Every override calls super before emitting. A
 * stream bound during onResume therefore sees RESUME already recorded, and teardown events are
 * emitted only after the superclass work has finished.
 */
package com.maverick.base.component

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

abstract class RxLifecycleFragment : Fragment(),
    LifecycleProvider<FragmentEvent> {
    /**
     * A BehaviorSubject replays the latest event to new subscribers, which lets bindToLifecycle
     * tell which stage the fragment is in when binding.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    /**
     * hide() exposes a read-only Observable, so outside code can't push fake events.
     */
    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    /**
     * The returned transformer completes the upstream when the given event is emitted.
     */
    override fun <T : Any?> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /** Ends the stream at the event matching the current one (for example CREATE_VIEW ends at DESTROY_VIEW). */
    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> =
        RxLifecycleAndroid.bindFragment(lifecycleSubject)

    /**
     * The Activity overload is called by AndroidX from onAttach(Context) only when the host has an
     * Activity, so ATTACH is emitted only in that case.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleSubject.onNext(FragmentEvent.DETACH)
    }

    override fun onPause() {
        super.onPause()
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onStop() {
        super.onStop()
        lifecycleSubject.onNext(FragmentEvent.STOP)
    }

    /**
     * CREATE_VIEW is emitted after onViewCreated rather than onCreateView, so streams bound inside
     * onCreateView find CREATE as the latest event.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }
}
