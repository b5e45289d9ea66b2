package app.jump

import android.net.Uri
import android.text.TextUtils

/**
 * Reads the app's own links: `deeplobby://...?scene=<scene>` points to a shared room (or
 * group), `deeplobby://...?uid=<uid>` to a profile.
 */
class DeepLinkChecker {

    val tag = "DeepLinkChecker"

    val sceneKey = "scene"

    val uidKey = "uid"

    val helper = DeepLinkHelper()

    fun isDeepLink(uri: Uri?): Boolean {
        return uri != null && uri.toString().startsWith(SCHEME_PREFIX)
    }

    fun isSceneLink(uri: Uri): Boolean {
        return !TextUtils.isEmpty(uri.getQueryParameter(sceneKey))
    }

    /**
     * True for an app link that leads into a shared room, which is what needs the extra
     * permissions before the main screen opens.
     */
    fun check(uri: Uri?): Boolean {
        return uri != null && isDeepLink(uri) && isSceneLink(uri)
    }

    companion object {
        const val SCHEME_PREFIX = "deeplobby://"
    }
}
