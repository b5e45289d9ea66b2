/*
 * A singleton callback that accepts a network error and ignores it.
 */
package com.maverick.home.adapter

import com.maverick.base.http.Errors

object HomeActivityAdapterOnCreateViewHolderClosure3x3x1x3 : (Errors.NetworkError) -> Unit {
    override fun invoke(it: Errors.NetworkError) {
    }
}
