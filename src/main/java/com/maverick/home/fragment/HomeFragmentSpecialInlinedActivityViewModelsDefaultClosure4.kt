/*
 * Returns the default ViewModelProvider.Factory of the activity hosting the given fragment;
 * requireActivity throws if the fragment is not attached.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class HomeFragmentSpecialInlinedActivityViewModelsDefaultClosure4(val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
