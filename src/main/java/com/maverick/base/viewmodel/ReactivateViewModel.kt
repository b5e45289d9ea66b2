package com.maverick.base.viewmodel

import android.app.Application
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Screen of an account that is scheduled for deletion: the server's explanation page and the
 * request that cancels the deletion.
 */
class ReactivateViewModel(application: Application) : BaseViewModel(application) {

    /** The HTML of the reactivate page; empty when it could not be loaded. */
    suspend fun getReactivateHtml(): String = withContext(Dispatchers.IO) {
        try {
            ApiService.defaultApi.getReactivatePage().body()?.message ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /** Cancels the account deletion; true when the server answered SUCCESS. */
    suspend fun reactivateAccount(): Boolean = withContext(Dispatchers.IO) {
        try {
            val response = ApiService.defaultApi.reactivateAccount(KEEP_ACCOUNT_FLAG)
            response.isSuccessful && response.body()?.code == LobbyProto.ResponseCode.SUCCESS
        } catch (e: Throwable) {
            false
        }
    }

    companion object {
        /** Value of the "logout" form field: stay signed in with the reactivated account. */
        private const val KEEP_ACCOUNT_FLAG = "0"
    }
}
