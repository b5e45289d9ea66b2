package app.bravolio

import android.webkit.CookieManager
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil

/**
 * Whether the user is signed in to YouTube inside the app's web view, and reporting changes of it.
 */
object BravoLioHelper {

fun updateLoginStatus() {
    val isLogin = isYoutubeLoggedIn()
    val cacheState = AppPrefs.getYoutubeConnectState()
    val currentState = if (isLogin) {"Connected"}else{"Disconnected"}
    // Only a change from the cached state is reported, so repeated calls send nothing new.
    if (isLogin && cacheState!=currentState) {
        UserPropertyAmp.reportYouTubeConnection("Connected")
        AppPrefs.setYoutubeConnectState("Connected")
    } else if (!isLogin && cacheState.isNotBlank() &&cacheState!=currentState) {
        UserPropertyAmp.reportYouTubeConnection("Disconnected")
        AppPrefs.setYoutubeConnectState("Disconnected")
    }
}

/**
 * Cookies alone are not enough; BravoLioState.isLoggedIn must also be true.
 */
fun isYoutubeLoggedIn():Boolean{
    return if (hasLoginCookies()){
        (BravoLioState.isLoggedIn)
    }else{
        false
    }
}

fun hasLoginCookies():Boolean{
    val cookie = CookieManager.getInstance().getCookie("https://m.youtube.com")
    val promise = if (cookie.isNullOrBlank()){
        false
    }else{
        // Both LOGIN_INFO and YSC must be present; either one alone counts as logged out.
        cookie.contains("LOGIN_INFO")&&cookie.contains("YSC")
    }
    LogUtil.info("debug","Youtube Login State login = ${promise} "+" \n BravoLioState.isLogin = ${BravoLioState.isLoggedIn}")
    return promise
}
}
