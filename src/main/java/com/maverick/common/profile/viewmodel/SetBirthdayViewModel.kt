/*
 * Turns a picked date into a digits-only string and saves a birthday on the server. The two
 * methods are independent. updateBirth publishes the raw Retrofit response through birthdayResult.
 */
package com.maverick.common.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class SetBirthdayViewModel(application: Application) : BaseViewModel(application) {

    /**
     * For example, 1995, 0, 5 gives "19950105", and 1995, 11, 23 gives "19951223".
     */
    fun formatBirthday(year: Int, month: Int, day: Int): String {
        var builder = StringBuilder()
        var y = year.toString()
        builder.append(y)
        // month is zero-based, output is two-digit one-based
        if (month < 9) {
            builder.append(0)
            builder.append(month + 1)
        } else {
            builder.append(month + 1)
        }
        // Day is already one-based, so it is only zero-padded, not shifted.
        if (day < 10) {
            builder.append(0)
            builder.append(day)
        } else {
            builder.append(day)
        }
        return builder.toString()
    }

    //保存生日
    var birthdayResult: MutableLiveData<Response<LobbyProto.EnumResponse>> = MutableLiveData()
    fun updateBirth(birth: Long) {
        launch({
            val result = withContext(Dispatchers.IO) {
                ApiService.defaultApi.updateBirthday(birth)
            }

            // The whole Response is stored, including non-success HTTP statuses, so observers must
            // check it; setting value directly relies on launch resuming on the main thread.
            birthdayResult.value = result

        }, {
            // Exceptions are only logged, and birthdayResult keeps its previous value.
            LogUtil.info(TAG, it.toString())
        })

    }
}
