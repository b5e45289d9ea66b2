/*
 * Describes a main-screen tab by tag, item id and fragment factory, and by default hands the
 * activity to an ActivityCallback fragment once that fragment is resumed.
 */
package com.maverick.main.tab.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.tabs.ActivityCallback

interface PageAction {

  val tag: String

  val itemId: Int

  fun createFragment(bundle: Bundle?): Fragment

  fun handleTabChange(activity: FragmentActivity, fragment: Fragment) {
    val handler: () -> Unit = {
      (fragment as? ActivityCallback)?.onActivityAvailable(activity)
    }
    // launchWhenResumed waits until the fragment resumes and cancels if its lifecycle is destroyed
    // first.
    if (fragment.isResumed) handler()
    else fragment.lifecycleScope.launchWhenResumed { handler() }
  }
}
