/*
 * String callback with an empty body, so invoking it has no effect.
 */
package com.maverick.common.chat.repository

internal object ChatRepositoryUpdateChatsAsAllReadClosure2 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
