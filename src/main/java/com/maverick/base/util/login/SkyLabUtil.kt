/*
 * Keeps the per-user AB-test flags up to date. They arrive by two paths: fetchABTestFlag calls the
 * API, and bulk events reach ABTestFlagsEventHandler through the subscription made in init. Both
 * paths end in updateABTestFlag2. That method parses the JSON, stores it under the current uid,
 * posts UpdateABTestEvent on RxBus and reports the flags to analytics. The is/has getters read the
 * stored flags back through AppPrefs.getAbTestFlag.
 */
package com.maverick.base.util.login

import com.maverick.base.component.ApiResult
import com.maverick.base.entity.ABTestFlag
import com.maverick.base.event.UpdateABTestEvent
import com.maverick.base.event.bulk.BulkCommonEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SkyLabUtil {

    fun updateABTestFlag2(message: String) {
        if (message.isNullOrEmpty()) {
            LogUtil.debugWithTag("SkyLabUtil", "updateABTestFlag()---  message isNullOrEmpty")
            return;
        }
        // When fromJson yields null, nothing is stored, posted or reported.
        JsonUtils.fromJson(message, ABTestFlag::class.java)?.let {
            LogUtil.debugWithTag(
                "SkyLabUtil",
                "updateABTestFlag()---  abTestFlag = ${JsonUtils.toJson(it)}"
            )
            // The parsed object is written back as JSON, not the raw message, under
            // "ab_test_flag_" plus the current uid.
            AppPrefs.putString(
                "ab_test_flag_${AccountManager.getCurrentUser().uid}",
                JsonUtils.toJson(it)
            )

            // The event is posted after the write, so a listener that reads prefs on this event
            // sees the new flags.
            RxBus.getInstance().subject.onNext(UpdateABTestEvent())
            UserPropertyAmp.reportAbTestFlags(message)

        }
    }

    fun isSnapChatShareEnabled(): Boolean {
        // Returns true if either the per-user flags or the global flags enable the share.
        return AppPrefs.getAbTestFlag().isSnapChatShareEnable() || AppPrefs.getAbTestFlagGlobal().isSnapChatShareEnable()
    }

    fun isJoinRoomButtonEnable(): Boolean {
        return AppPrefs.getAbTestFlag().isJoinRoomButtonEnable()
    }

    fun isCameraOnHomePage(): Boolean {
        return AppPrefs.getAbTestFlag().isCameraOnHomPage()
    }

    fun hasHomepageAdmob(): Boolean {
        return AppPrefs.getAbTestFlag().hasHomepageAdmob
    }

    fun fetchABTestFlag() {
        // The request runs on the IO dispatcher. Any Throwable, network errors included, is only
        // logged, and nothing retries.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val res = processApiResponse(ApiServices.api.getABTestFlags())
                if (res is ApiResult.Success) {
                    val message = res.data.message
                    // Storing and posting the event happen on the main thread, the same thread the
                    // bulk-event path uses through observeOn in init.
                    withContext(Dispatchers.Main) {
                        updateABTestFlag2(message)
                    }
                    UserPropertyAmp.reportAbTestFlags(message)
                }
            } catch (e: Throwable) {
                LogUtil.debugWithTag("SkyLabUtil", "getABTestFlag()---  abTestFlag  error = ${e}")
            }

        }

    }


    /**
     * Runs once, on first access to SkyLabUtil. Until then, bulk AB-test responses are not
     * handled. The subscription is never disposed.
     */
    init {
        RxBus.getInstance().toObservable(BulkCommonEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ABTestFlagsEventHandler)
    }
}
