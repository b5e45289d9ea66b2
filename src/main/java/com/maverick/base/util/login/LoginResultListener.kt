/*
 * Callbacks a login flow reports through: success, error codes and status changes.
 */
package com.maverick.base.util.login

interface LoginResultListener {

    fun onLoginSuccess(token: String, wxName: String, wxId:  Int)

    fun onErrorCode(errCode: Int)

    fun onStatusChanged(status: Int)
}
