/*
 * Calls the backend for the Google Play purchase flow, running each request on the IO dispatcher
 * and returning a Boolean for the caller to branch on. fetchCommodityProductId stores the first
 * commodity's product id in the shared BillingState.pendingSku. verifyGoogleReceipt sends a
 * receipt and, on a paid order, copies the premium expiry into the saved user. Rejected
 * verifications have their error body decoded by extractErrorContent and shown as a toast.
 */
package com.maverick.gpay.viewmodel

import android.app.Application
import android.text.TextUtils
import app.billing.BillingState
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class PayViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * Reads the whole error body as UTF-8 and returns its top-level "content" string. It
         * returns "" when the body is empty, or when that field is missing or not a string. A null
         * errorBody, or a body that is not a JSON object, throws, so callers must catch.
         */
        fun extractErrorContent(it: Errors.NetworkError): String {
            val builder = StringBuilder()
            BufferedReader(
                InputStreamReader(
                    it.errorBody!!.byteStream(),
                    Charset.forName(StandardCharsets.UTF_8.name())
                )
            ).use { reader ->
                var r = 0
                // read() gives one char as an Int, or -1 at end of stream, which ends the loop.
                while (reader.read().also { r = it } != -1) {
                    builder.append(r.toChar())
                }
            }

            if (!TextUtils.isEmpty(builder.toString())) {
                return JSONObject(builder.toString()).opt("content") as? String ?: ""
            }
            return ""
        }
    }

    suspend fun fetchCommodityProductId(): Boolean = withContext(Dispatchers.IO) {
        var result = false
        val response: Response<LobbyProto.CommodityList> = ApiService.getDefaultApi().getCommodityList()
        response.body()?.let {
            if (response.isSuccessful) {
                val list = it.commoditiesList
                if (list.isNotEmpty()) {
                    // Only the first commodity is used. An empty list leaves pendingSku unchanged
                    // and returns false, so the log below shows the earlier value.
                    BillingState.pendingSku = list[0].productId
                    result = true
                }
            }
        }
        LogUtil.info(
            TAG,
            "GooglePayDelegate getCommodityProductId()---    productId = ${BillingState.pendingSku}  &&  code = ${response.code()}"
        )
        return@withContext result
    }

    suspend fun verifyGoogleReceipt(receiptData: String): Boolean = withContext(Dispatchers.IO) {
        var resultBack = false
        LogUtil.info(TAG, "GooglePayDelegate googleVerify()---    come in receiptData = $receiptData")
        val result = processApiResponse(ApiServices.getApi().verifyGoogleReceipt(receiptData))
        when (result) {
            is ApiResult.Success -> {
                val orderStatus = result.data.orderStatus
                LogUtil.info(TAG, "GooglePayDelegate googleVerify()---    orderStatus = $orderStatus")
                // The status arrives as an int and is matched against the enum's ordinal. Any
                // other status leaves the result false without touching the user.
                if (orderStatus == LobbyProto.OrderStatus.ORDER_STATUS_PAID.ordinal) {
                    val userPb = result.data.user
                    val user: User = UserManager.currentUser()
                    if (userPb.hasPremium()) {
                        user.premiumExpireAt = userPb.premium.expireAt.toLong()
                        LogUtil.info(
                            TAG,
                            "GooglePayDelegate googleVerify()---    premiumExpireAt = ${user.premiumExpireAt}"
                        )
                    }
                    // Saved on every paid order, even when the response has no premium and the
                    // expiry stays unchanged.
                    UserManager.saveUser(user)
                    resultBack = true
                }
            }
            is ApiResult.Failure -> {
                try {
                    // A failure that is not a NetworkError throws here and is swallowed below, as
                    // is a parse error from extractErrorContent, so the method simply returns
                    // false.
                    val error = (result.error as Errors.NetworkError)
                    if (error.code == 400) {
                        val content = extractErrorContent(error)
                        LogUtil.info(
                            TAG,
                            "GooglePayDelegate googleVerify()---    code = 400  content = $content"
                        )
                        if (!TextUtils.isEmpty(content)) {
                            ToastUtils.showToast(AppContext.getContext(), content)
                        }
                    }
                } catch (tr: Throwable) {
                }
            }
            else -> {
            }
        }
        LogUtil.info(TAG, "GooglePayDelegate googleVerify()---    result = $resultBack  ")
        return@withContext resultBack
    }
}
