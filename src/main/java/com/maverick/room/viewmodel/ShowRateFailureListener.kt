/*
 * Logs the review-flow request's exception at info level under the view model's TAG.
 */
package com.maverick.room.viewmodel

import android.util.Log
import com.google.android.play.core.tasks.OnFailureListener

class ShowRateFailureListener(private val viewModel: GooglePlayRateViewModel) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.i(viewModel.TAG, "showRate: $e")
    }
}
