/*
 * Extension that ties any Observable to a LifecycleOwner through RxLifecycle. The stream
 * terminates once the owner's lifecycle reaches the event that ends the stage in which it was
 * subscribed.
 */
package lifecycle

import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.lifecycle2.android.lifecycle.RxLifecycleAndroidLifecycle
import io.reactivex.Observable

fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner): Observable<T> {
  return compose(
    RxLifecycleAndroidLifecycle.bindLifecycle(
      (AndroidLifecycle.createLifecycleProvider(owner) as AndroidLifecycle).lifecycle()
    )
  )
}
