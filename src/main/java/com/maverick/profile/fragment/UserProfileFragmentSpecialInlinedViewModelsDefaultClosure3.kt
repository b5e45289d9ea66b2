/*
 * Hands back the same fragment it received at construction, each time.
 */
package com.maverick.profile.fragment

import androidx.fragment.app.Fragment

class UserProfileFragmentSpecialInlinedViewModelsDefaultClosure3(val fragment: Fragment) : () -> Fragment {
  override fun invoke() = fragment
}
