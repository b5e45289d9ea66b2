/*
 * Turns each lifecycle callback of a bottom-sheet dialog fragment into an event on one
 * BehaviorSubject, and the three LifecycleProvider methods read from that subject so RxJava
 * streams can be cut off at a chosen event. Startup callbacks emit after calling super and
 * teardown callbacks emit before it. As a result, subscribers see ATTACH to RESUME once the
 * fragment is ready, and see PAUSE to DETACH while it is still intact.
 */
package com.maverick.base.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;

public abstract class RxBottomSheetDialogFragment extends BottomSheetDialogFragment
    implements com.trello.rxlifecycle3.LifecycleProvider<FragmentEvent> {

  /**
   * BehaviorSubject replays the latest event to each new subscriber, so a stream bound after
   * onStart still learns that the fragment is started.
   */
  public final io.reactivex.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

  @Override
  public io.reactivex.Observable<FragmentEvent> lifecycle() {
    // hide() hands out a read-only view, so callers of lifecycle() cannot push events into the
    // subject.
    return lifecycleSubject.hide();
  }

  @Override
  public <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
    return com.trello.rxlifecycle3.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  public <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindToLifecycle() {
    // bindFragment picks the ending event from the latest one seen, for example completing on STOP
    // when bound after START.
    return com.trello.rxlifecycle3.android.RxLifecycleAndroid.bindFragment(lifecycleSubject);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    lifecycleSubject.onNext(FragmentEvent.ATTACH);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(FragmentEvent.CREATE);
  }

  @Override
  public void onDestroy() {
    lifecycleSubject.onNext(FragmentEvent.DESTROY);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    lifecycleSubject.onNext(FragmentEvent.DETACH);
    super.onDetach();
  }

  @Override
  public void onPause() {
    lifecycleSubject.onNext(FragmentEvent.PAUSE);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    lifecycleSubject.onNext(FragmentEvent.RESUME);
  }

  @Override
  public void onStart() {
    super.onStart();
    lifecycleSubject.onNext(FragmentEvent.START);
  }

  @Override
  public void onStop() {
    lifecycleSubject.onNext(FragmentEvent.STOP);
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
  }
}
