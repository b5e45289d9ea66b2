/*
 * Requests the Google Play in-app review flow from a launched coroutine and exposes the outcome as
 * LiveData. A completed request goes to ReviewCompleteListener along with the returned LiveData,
 * while a failed one goes to ShowRateFailureListener, which logs it.
 */
package com.maverick.room.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.maverick.base.component.BaseViewModel

class GooglePlayRateViewModel(application: Application) : BaseViewModel(application) {
    internal val reviewManager: ReviewManager =
        ReviewManagerFactory.create(application.applicationContext)
    val rateResult = MutableLiveData<Int>()
    /**
     * Each call makes a fresh LiveData and returns before the request completes, so callers must
     * observe this returned instance.
     */
    fun reviewInfoEvent(): LiveData<ReviewInfo> {
        val liveData: MutableLiveData<ReviewInfo> = MutableLiveData<ReviewInfo>()
        launch(block = {
            val requestFlow =
                reviewManager.requestReviewFlow()
            requestFlow.addOnCompleteListener(ReviewCompleteListener(liveData))
            requestFlow.addOnFailureListener(ShowRateFailureListener(this@GooglePlayRateViewModel))
        })
        return liveData
    }
}
