/*
 * Answers connectivity questions through the Android ConnectivityManager taken from the context
 * held by AppContext. isAnyNetworkConnected scans every network for a CONNECTED state and backs
 * three aliases, while isWifiConnected and isMobileConnected each look at one network type.
 * networkIsOk2 combines the active network with these checks, and checkNetworkAndToast uses it to
 * show a toast when it reports no connection.
 */
package com.maverick.base.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.maverick.base.util.AppContext;
import com.maverick.base.util.LogUtil;
import com.maverick.lobby.R;

import toast.ToastUtils;

public class NetworkUtil {

    /**
     * 判断网络是否正常
     */
    public static boolean networkIsOk2() {
        // A connected active network returns true; otherwise true still comes back if any network,
        // Wi-Fi or mobile reports connected. With no active network nw is null, the call on it
        // throws, and the catch returns false before the other checks run.
        try {
            AppContext.getContext();
            AppContext.getContext();
            NetworkInfo nw = ((ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean activityConnected = nw.isConnected() && nw.getState() == NetworkInfo.State.CONNECTED;
            // False is reached only when all four checks fail; the nested branches only decide
            // which log line is written, and every path through them returns false.
            if (!activityConnected && !isAnyNetworkConnected() && !isWifiConnected() && !isMobileConnected()) {
                if (!isAnyNetworkConnected()) {
                    if (!isWifiConnected()) {
                        LogUtil.info("NetWorkUtil", "networkIsOk()---  手机无WIFI网络连接");
                        return false;
                    }
                } else {
                    if (!isWifiConnected()) {
                        LogUtil.info("NetWorkUtil", "networkIsOk()---  手机无WIFI网络连接");
                        isAnyNetworkConnected();
                        return false;
                    }
                    if (!isMobileConnected()) {
                        LogUtil.info("NetWorkUtil", "networkIsOk()---  手机无网络连接");
                    }
                }
                return false;
            }

            LogUtil.info("NetWorkUtil", "networkIsOk()---  手机有网络连接");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether any network is connected (the check most callers make before a request).
     */
    public static boolean isNetworkAvailable() {
        // isNetworkAvailable, isNetworkConnected and isConnected all delegate to
        // isAnyNetworkConnected and so always agree.
        return isAnyNetworkConnected();
    }

    public static boolean isNetworkConnected() {
        return isAnyNetworkConnected();
    }

    public static boolean isConnected() {
        return isAnyNetworkConnected();
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isAnyNetworkConnected() {
        AppContext.getContext();
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no connection instead of throwing.
        if (cm == null) {
            return false;
        }
        // One network in CONNECTED state is enough; a null or empty array gives false.
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断WiFi是否有网络连接

    public static boolean isWifiConnected() {
        AppContext.getContext();
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo for the Wi-Fi type counts as not connected.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    // 判断Mobile是否有网络连接

    public static boolean isMobileConnected() {
        AppContext.getContext();
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same as isWifiConnected but for the mobile type; a null NetworkInfo gives false.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    /**
     * 无网络连接给出提示
     *
     * @return 无网络连接时为 true
     */
    public static boolean checkNetworkAndToast() {
        // The result is the inverse of networkIsOk2, so a true return also means the
        // unavailable-network toast has been shown.
        if (!NetworkUtil.networkIsOk2()) {
            ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(R.string.Error_NetworkUnvailable));
            return true;
        }
        return false;
    }


}
