/*
 * Empty no-argument callback: invoking it does nothing and returns Unit.
 */
package com.maverick.login.activity

internal object LoginShareGroupWithSmsActivityUploadContactsActionClosure : Function0<Unit> {
    override fun invoke() {}
}
