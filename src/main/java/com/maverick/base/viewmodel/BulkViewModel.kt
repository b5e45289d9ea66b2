/*
 * Sends one combined request when the lifecycle is created, bundling several API calls into it,
 * then fans the results out. onCreate builds a JSON array of request descriptors through
 * fillRequest and serializes it. It posts the array with postBulk inside launch, and on success
 * broadcasts each sub-response on RxBus before storing the whole list in bulkResult.
 */
package com.maverick.base.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.event.bulk.BulkCommonEvent
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import org.json.JSONArray
import org.json.JSONObject

class BulkViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created lazily because only the failure path uses it, to render the error message.
     */
    private val gson by lazy { Gson() }
    /**
     * Holds the full bulk response, and is set only after every sub-response has been posted as an
     * event.
     */
    val bulkResult = MutableLiveData<LobbyProto.HttpResponseListPB>()


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        //1、构造公共参数列表
        val array = JSONArray()
        //AB测试
        val abtestJSONObject = JSONObject()
        fillRequest(abtestJSONObject, "/user/GetABTestFlags", null)
        array.put(abtestJSONObject)
        //游戏列表
        val gameListcache = AppPrefs.hallGameList
        // A cached game list skips this entry, so the array then holds three descriptors instead
        // of four.
        if (gameListcache == null) {
            val gameListJSONObject = JSONObject()
            fillRequest(gameListJSONObject, "/room/GameList", null)
            array.put(gameListJSONObject)
        }

        //获取整个图片资源平台
        val assetJSONObject = JSONObject()
        val assetsJSONObject = JSONObject()
        // Sent as this descriptor's query object, giving {"option":1}.
        assetsJSONObject.put("option", 1)
        fillRequest(assetJSONObject, "/web/GetAssets", null, assetsJSONObject)
        array.put(assetJSONObject)
        //获取公告
        val announcementJSONObject = JSONObject()
        val announcementJSONObjectRequest = JSONObject()
        announcementJSONObjectRequest.put("read", false)
        fillRequest(
            announcementJSONObject,
            "/user/GetAnnouncement",
            null,
            announcementJSONObjectRequest
        )
        array.put(announcementJSONObject)

        // org.json escapes "/" as "\/", so paths would read "\/user\/GetABTestFlags"; removing
        // every backslash turns them back into "/user/GetABTestFlags".
        val bulkJsonArray: String = array.toString().replace("\\", "", true)
        LogUtil.debugWithThread("合并bulkReqJson转之后>>>>>>>", "bulkJsonArray: $bulkJsonArray")
        launch({
            //执行合并接口
            val response = ApiService.defaultApi.postBulk(bulkJsonArray)
            val httpResponseListPB = processApiResponse(response)
            when (httpResponseListPB) {
                is ApiResult.Success ->
                    httpResponseListPB.data.apply {
                        // Each sub-response becomes its own BulkCommonEvent, so listeners receive
                        // them one at a time.
                        this.responsesList.forEach {
                            val bulkCommonEvent = BulkCommonEvent(it)
                            RxBus.getInstance().post(bulkCommonEvent)
                        }
                        bulkResult.value = this
                    }


                is ApiResult.Failure ->
                    LogUtil.debugWithThread(
                        "合并接口失败>>>>>>>",
                        "getBulkData: ${gson.toJson(httpResponseListPB.getErrorMessage())}"
                    )

            }
        }, {
            // Logs the localized message of what this second block receives, and bulkResult is
            // left unchanged.
            LogUtil.debugWithThread(
                "合并localizedMessage接口失败>>>>>>>",
                "getBulkData: ${it.localizedMessage}"
            )

        })
    }

    // The body argument is accepted but not written into the request.
    fun fillRequest(
        jsonObject: JSONObject,
        requestUri: String,
        body: String?,
        query: JSONObject? = null,
        method: String? = "GET"
    ) {
        // Every descriptor gets request_uri and method; with the default method this yields
        // {"request_uri":...,"method":"GET"}.
        jsonObject.put("request_uri", requestUri)
        jsonObject.put("method", method)
        // Query is added only when given, so the AB test and game list descriptors carry no query
        // key.
        query?.let {
            jsonObject.put("query", query)
        }
    }

    companion object
}
