/*
 * Waits 100 ms, then starts observing the fragment's visitor data for its user id on the main
 * thread. Each emission stores the list in the profile state and redraws the profile items.
 */
package com.maverick.profile.fragment

import com.maverick.base.kotlin_ext.observe
import com.maverick.profile.extentions.refreshProfileItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class UserProfileFragmentLoadVisitorsClosure(private val fragment: UserProfileFragment) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    delay(100)
    // Observing LiveData must happen on the main thread
    withContext(Dispatchers.Main) {
      fragment.observe(fragment.userVisitorViewModel.getVisitor(fragment.userId)) {
        fragment.profileState.userList = it
        fragment.refreshProfileItems()
      }
    }
  }
}
