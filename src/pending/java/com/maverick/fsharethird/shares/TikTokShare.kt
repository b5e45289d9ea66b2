package com.maverick.fsharethird.shares

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.bytedance.sdk.open.tiktok.share.Share
import com.google.gson.Gson
import java.io.File

/**
 * Builds the TikTok share intent by hand instead of sending through the SDK's own call.
 */
object TikTokShare {
    fun shareToTikTok(activity: Activity, path: String) {
        //生成一个fileProvider文件的Uri
        val contentUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".fileprovider",
            File(path)
        )
        //授予TikTok应用的uri读取权限
        activity.grantUriPermission("com.zhiliaoapp.musically", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Both TikTok package names get read access, since either one may be the installed app.
        activity.grantUriPermission("com.ss.android.ugc.trill", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val tikTokOpenApi = t1.d_2.a(activity)

        val request = d2.a_2()

        val images = ArrayList<String>()
        images.add(contentUri.toString())
        // The content URI is sent as a single-item image list, so TikTok treats it as an image
        // share.
        val imageObject: y1.g_2 = y1.g_2().apply {
            a=images
        }
        val mediaContent: y1.e_2 = y1.e_2().apply {
            a=imageObject
        }

        request.g = mediaContent
        val shareFormat: Share.Format = Share.Format.DEFAULT
        request.f = shareFormat

        val openApi = tikTokOpenApi as c2.a_2
        // Without a resolvable TikTok app entry, nothing is launched.
        if (openApi.b(1) != null) {
            val packageName = openApi.b(1).packageName
            val openApiClientConfiguration = openApi.d
            val tiktokAPIEntryActivity = openApi.b(1).a()
            if (!TextUtils.isEmpty(packageName) && openApiClientConfiguration.a != null) {
                // Only a request that passes its own check is sent.
                if (request.b()) {
                    val openSdkCommonParams = Bundle()
                    // Stays -1 when the metadata or activity is missing, which skips the version-3
                    // parameter block.
                    var aweme_platform_open_sdk_version = -1
                    if (openApiClientConfiguration.a != null && !TextUtils.isEmpty(packageName)) {
                        try {
                            val com =
                                ComponentName(packageName, e2.a_2.a(packageName, tiktokAPIEntryActivity))
                            val info = openApiClientConfiguration.a!!.getPackageManager().getActivityInfo(
                                com,
                                PackageManager.GET_META_DATA
                            )
                            if (info != null && info.metaData != null) {
                                aweme_platform_open_sdk_version =
                                    info.metaData.getInt("BD_PLATFORM_SDK_VERSION", -1)
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    // Apps reporting BD_PLATFORM_SDK_VERSION 3 or higher get the full parameter
                    // set.
                    if (aweme_platform_open_sdk_version >= 3) {
                        openSdkCommonParams.putInt("_bytedance_params_type", 3)
                        openSdkCommonParams.putBundle("_bytedance_params_extra", request.a)
                        openSdkCommonParams.putString("_bytedance_params_from_entry", request.c)
                        openSdkCommonParams.putString(
                            "_aweme_params_caller_open_sdk_common_name",
                            "opensdk-oversea-external"
                        )
                        openSdkCommonParams.putString(
                            "_aweme_params_caller_open_sdk_common_version",
                            "0.2.1.0"
                        )
                        openSdkCommonParams.putString(
                            "_aweme_open_sdk_params_caller_local_entry",
                            request.c
                        )
                        openSdkCommonParams.putString(
                            "_aweme_open_sdk_params_client_key",
                            request.k
                        )
                        openSdkCommonParams.putString(
                            "_aweme_open_sdk_params_caller_package",
                            request.j
                        )
                        openSdkCommonParams.putString("_aweme_open_sdk_params_state", request.l)
                        val bundle = Bundle()
                        val tikTokObject = request.g.a
                        var propertyIdentifier: String = ""
                        if (tikTokObject != null) {
                            tikTokObject.b(bundle)
                            val imageArray = bundle.getStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH")
                            val videoArray = bundle.getStringArrayList("AWEME_EXTRA_VIDEO_MESSAGE_PATH")
                            // An empty or missing video list leaves the identifier empty unless
                            // images are present.
                            if (videoArray == null || videoArray.isEmpty()) {
                                propertyIdentifier = ""
                            } else {
                                propertyIdentifier = "com.ss.android.ugc.aweme.opensdk.share.base.TikTokVideoObject"
                            }
                            // an image list takes precedence over a video list
                            if (imageArray != null && imageArray.isNotEmpty()) {
                                propertyIdentifier = "com.ss.android.ugc.aweme.opensdk.share.base.TikTokImageObject"
                            }
                            bundle.putString("_dyobject_identifier_", propertyIdentifier)
                        }

                        openSdkCommonParams.putAll(bundle)
                        openSdkCommonParams.putInt(
                            "_aweme_open_sdk_params_target_landpage_scene",
                            request.d
                        )
                        // The first hashtag is also sent as the target scene.
                        if (request.e != null && request.e!!.size > 0) {
                            openSdkCommonParams.putString(
                                "_aweme_open_sdk_params_target_scene",
                                request.e!!.get(0)
                            )
                            openSdkCommonParams.putStringArrayList(
                                "_aweme_open_sdk_params_hashtag_list",
                                request.e
                            )
                        }

                        if (request.h != null) {
                            val microAppInfoJson = Gson().toJson(request.h)
                            openSdkCommonParams.putString("_aweme_open_sdk_params_micro_app_info", microAppInfoJson)
                        }

                        // Anchor info is sent only when its type field equals 10.
                        if (request.i != null && request.i!!.a == 10) {
                            val anchorInfoJson = Gson().toJson(request.i)
                            openSdkCommonParams.putString("_aweme_open_sdk_params_anchor_info", anchorInfoJson)
                        }

                        openSdkCommonParams.putInt(
                            "_aweme_open_sdk_params_share_format",
                            request.f.getValue()
                        )
                    }

                    // These keys are written after the version-3 block, so they overwrite the
                    // client key, caller package and local entry set there.
                    openSdkCommonParams.putString("_aweme_open_sdk_params_client_key", openApiClientConfiguration.c)
                    openSdkCommonParams.putString(
                        "_aweme_open_sdk_params_caller_package",
                        openApiClientConfiguration.a!!.getPackageName()
                    )
                    openSdkCommonParams.putString("_aweme_open_sdk_params_caller_sdk_version", "1")
                    if (request.c != null && !TextUtils.isEmpty(request.c)) {
                        openSdkCommonParams.putString(
                            "_aweme_open_sdk_params_caller_local_entry",
                            request.c
                        )
                    } else {
                        // With no local entry on the request, it defaults to
                        // <callerPackage>.tiktokapi.TikTokEntryActivity.
                        openSdkCommonParams.putString(
                            "_aweme_open_sdk_params_caller_local_entry",
                            openApiClientConfiguration.a!!.getPackageName()
                                .toString() + ".tiktokapi.TikTokEntryActivity"
                        )
                    }

                    if (request.a != null) {
                        openSdkCommonParams.putBundle("_bytedance_params_extra", request.a)
                    }

                    openSdkCommonParams.putString("_aweme_params_caller_open_sdk_name", "opensdk-oversea-external")
                    openSdkCommonParams.putString("_aweme_params_caller_open_sdk_version", "0.2.1.0")

                     // These extras are put explicitly as null, so the keys exist with no value.
                     openSdkCommonParams.putString(
                         AwemeParams.mAwemeOpenSdkExtra,
                         null,
                     )
                     openSdkCommonParams.putString(
                         AwemeParams.mAwemeAnchorExtraType,
                         null,
                     )
                     openSdkCommonParams.putSerializable(
                         AwemeParams.mAwemeOpenShareOptions,
                         null,
                     )

                    openSdkCommonParams.putInt(
                        AwemeParams.mAwemeOpenSdkParamsShareFormat,
                        request.f.value,
                    )

                    val intent = Intent()
                    intent.setComponent(
                        ComponentName(
                            packageName,
                            "com.ss.android.ugc.aweme.share.SystemShareActivity"
                        )
                    )
                    intent.putExtras(openSdkCommonParams)
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when starting from a
                    // non-Activity context.
                    if (openApiClientConfiguration.a !is Activity) {
                        intent.addFlags(268435456)
                    }

                    // 32768 is FLAG_ACTIVITY_CLEAR_TASK.
                    intent.addFlags(32768)

                    // A launch failure is swallowed, so the caller gets no signal that sharing
                    // failed.
                    try {
                        openApiClientConfiguration.a!!.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }


    object AwemeParams {
        const val mAwemeAnchorExtraType = "anchor_source_type"
        const val mAwemeOpenSdkExtra = "extra"
        const val mAwemeOpenShareOptions = "_aweme_open_sdk_extra_share_options"
        const val mAwemeOpenSdkParamsShareFormat = "_aweme_open_sdk_params_share_format"
    }
}
