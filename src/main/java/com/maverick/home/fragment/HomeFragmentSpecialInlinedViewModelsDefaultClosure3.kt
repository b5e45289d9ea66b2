/*
 * Returns the fragment it was built with, as a zero-argument producer.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class HomeFragmentSpecialInlinedViewModelsDefaultClosure3(val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
