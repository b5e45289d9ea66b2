/*
 * Bridges a DialogFragment's lifecycle into RxJava. Every lifecycle callback pushes the matching
 * FragmentEvent into one BehaviorSubject, and the three LifecycleProvider methods build on that
 * subject. Startup events fire after super so the fragment is ready when subscribers react.
 * Teardown events fire before super so subscribers can stop work while views and state still
 * exist.
 */
package com.maverick.base.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle3.android.FragmentEvent;

public class RxFragment extends androidx.fragment.app.DialogFragment implements com.trello.rxlifecycle3.LifecycleProvider<FragmentEvent> {

  /**
   * Holds the most recent event and replays it to new subscribers. The field is public, so code
   * outside the class can also emit into it.
   */
  public final io.reactivex.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

  @Override
  public io.reactivex.Observable<FragmentEvent> lifecycle() {
    return lifecycleSubject.hide();
  }

  @Override
  public <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
    // Completes a bound stream when the given event arrives, for example DESTROY_VIEW to stop view
    // work while the fragment itself lives on.
    return com.trello.rxlifecycle3.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  public <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindToLifecycle() {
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
