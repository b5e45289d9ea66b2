/*
 * Holds follow and fan counts as LiveData that views can share; this class itself never sets them.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel

class FollowShareViewModel(application: Application) : BaseViewModel(application) {
    val followCountLive = MutableLiveData<Long>()
    val fansCountLive = MutableLiveData<Long>()
}
