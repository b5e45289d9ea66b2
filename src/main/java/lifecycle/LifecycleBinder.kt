package lifecycle

import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.f_2
import io.reactivex.i_2

/**
 * Ties the stream to the owner's Android lifecycle, so it ends with the matching lifecycle event.
 */
fun <T> i_2<T>.bindLifecycle(owner: LifecycleOwner): i_2<T> {
  return b(
    f_2.a(
      (AndroidLifecycle.a(owner) as AndroidLifecycle).a,
      com.trello.lifecycle2.android.lifecycle.a_2.a
    )
  )
}
