/*
 * A producer that always returns the fragment it was built with.
 */
package com.maverick.feed.fragment

import androidx.fragment.app.Fragment

class FeedFragmentSpecialInlinedViewModelsDefaultClosure(private  val viewModels:Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return viewModels
    }

}
