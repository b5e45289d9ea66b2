/*
 * Shares one image to an installed TikTok app by building the open-platform share bundle by hand
 * and starting TikTok's system share activity directly. The file becomes a FileProvider URI, both
 * TikTok package names get read access to it, and the first installed package is the target. The
 * SDK version read from TikTok's entry-activity metadata decides whether the image-object fields
 * are added, while the caller fields, the null extras and the share format are added every time.
 * If neither package is installed, nothing is launched.
 */
package com.maverick.fsharethird.shares

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.FileProvider
import com.bytedance.sdk.open.tiktok.share.Share
import java.io.File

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
        // Read permission is granted to both packages before the install check, so whichever one
        // is installed can open the URI.
        activity.grantUriPermission("com.ss.android.ugc.trill", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The installed TikTok app (either package name); without one nothing is launched.
        val packageName = TIKTOK_PACKAGES.firstOrNull { isInstalled(activity, it) } ?: return

        // The image list carries the content URI string, not the file path.
        val images = ArrayList<String>()
        images.add(contentUri.toString())
        val shareFormat: Share.Format = Share.Format.DEFAULT

        val openSdkCommonParams = Bundle()
        // -1 stands for an unknown version; it stays -1 when TikTok's entry activity is not found
        // or has no metadata.
        var aweme_platform_open_sdk_version = -1
        try {
            val com = ComponentName(packageName, TIKTOK_ENTRY_ACTIVITY)
            val info = activity.packageManager.getActivityInfo(com, PackageManager.GET_META_DATA)
            if (info.metaData != null) {
                aweme_platform_open_sdk_version = info.metaData.getInt("BD_PLATFORM_SDK_VERSION", -1)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val localEntry = activity.packageName + ".tiktokapi.TikTokEntryActivity"
        // For example, a reported version of 3 or more adds params type 3, the caller SDK name and
        // version and the image object, while a version of 2 or -1 sends only the common caller
        // fields below, without the image list.
        if (aweme_platform_open_sdk_version >= 3) {
            openSdkCommonParams.putInt("_bytedance_params_type", 3)
            openSdkCommonParams.putString(
                "_aweme_params_caller_open_sdk_common_name",
                "opensdk-oversea-external"
            )
            openSdkCommonParams.putString(
                "_aweme_params_caller_open_sdk_common_version",
                "0.2.1.0"
            )
            // The image list is what an image object carries; an image list takes precedence
            // over a video list.
            val bundle = Bundle()
            bundle.putStringArrayList("AWEME_EXTRA_IMAGE_MESSAGE_PATH", images)
            bundle.putString(
                "_dyobject_identifier_",
                "com.ss.android.ugc.aweme.opensdk.share.base.TikTokImageObject"
            )
            // putAll copies the image fields into the top-level bundle itself, not as a nested
            // bundle.
            openSdkCommonParams.putAll(bundle)
            openSdkCommonParams.putInt("_aweme_open_sdk_params_target_landpage_scene", 0)
        }

        openSdkCommonParams.putString("_aweme_open_sdk_params_caller_package", activity.packageName)
        openSdkCommonParams.putString("_aweme_open_sdk_params_caller_sdk_version", "1")
        // The local entry is <callerPackage>.tiktokapi.TikTokEntryActivity.
        openSdkCommonParams.putString("_aweme_open_sdk_params_caller_local_entry", localEntry)
        openSdkCommonParams.putString("_aweme_params_caller_open_sdk_name", "opensdk-oversea-external")
        openSdkCommonParams.putString("_aweme_params_caller_open_sdk_version", "0.2.1.0")

        // The extra, anchor-type and share-options keys are put with null values.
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
        // The format travels as the enum ordinal of Share.Format.DEFAULT.
        openSdkCommonParams.putInt(
            AwemeParams.mAwemeOpenSdkParamsShareFormat,
            shareFormat.ordinal,
        )

        val intent = Intent()
        intent.setComponent(
            ComponentName(
                packageName,
                "com.ss.android.ugc.aweme.share.SystemShareActivity"
            )
        )
        intent.putExtras(openSdkCommonParams)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Packages are checked in this order, and the first installed one receives the share.
     */
    private val TIKTOK_PACKAGES = listOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")

    /** TikTok's entry activity for the open platform, whose metadata reports its SDK version. */
    private const val TIKTOK_ENTRY_ACTIVITY = "com.ss.android.ugc.aweme.opensdk.tiktokapi.TikTokEntryActivity"

    /**
     * A package counts as installed when the package manager returns its info;
     * NameNotFoundException is read as not installed.
     */
    private fun isInstalled(activity: Activity, packageName: String): Boolean =
        try {
            activity.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }


    /**
     * Bundle keys for the open-platform extras that shareToTikTok sets.
     */
    object AwemeParams {
        const val mAwemeAnchorExtraType = "anchor_source_type"
        const val mAwemeOpenSdkExtra = "extra"
        const val mAwemeOpenShareOptions = "_aweme_open_sdk_extra_share_options"
        const val mAwemeOpenSdkParamsShareFormat = "_aweme_open_sdk_params_share_format"
    }
}
