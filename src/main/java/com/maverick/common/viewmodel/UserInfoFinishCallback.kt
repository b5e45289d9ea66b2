/*
 * A completion callback for fetchUserInfo that does nothing.
 */
package com.maverick.common.viewmodel

object UserInfoFinishCallback : (() -> Unit) {
    override fun invoke() {
    }
}
