/*
 * Shows the error text of the held search response as a toast each time it runs, so a caller on
 * another thread can post it to the UI.
 */
package com.maverick.common.utils.manager.youtube

import com.maverick.base.entity.youtube.YtSearchListResponse
import com.maverick.base.util.AppContextHolder
import toast.ToastUtils
import java.util.concurrent.atomic.AtomicReference

class ErrorToastRunnable : Runnable {
    val searchListResponse: AtomicReference<YtSearchListResponse?>

    constructor(searchListResponse: AtomicReference<YtSearchListResponse?>) {
        this.searchListResponse = searchListResponse
    }

    override fun run() {
        // The reference must hold a non-null response when this runs; an empty reference throws
        // here.
        ToastUtils.showMessage(AppContextHolder.getContext(), searchListResponse.get()!!.error)
    }

}
