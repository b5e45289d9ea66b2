package com.maverick.home.fragment

import com.maverick.base.http.Errors

object UserActivityListFragmentSetViewClosure2x2x4 : (Errors.NetworkError) -> Unit {

    override fun invoke(it: Errors.NetworkError) {
        // Network errors are ignored here.
    }
}
