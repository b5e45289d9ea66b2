/*
 * Play Core completion listener for a review-info request: on success it posts the resulting
 * ReviewInfo to the given LiveData, which may be done from any thread; on failure it posts nothing
 * and the previous value stays.
 */
package com.maverick.room.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final MutableLiveData viewModel;

    public ReviewCompleteListener(MutableLiveData viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            this.viewModel.postValue(task.getResult());
        }
    }
}
