/*
 * A cookie removal callback that ignores both its activity argument and the received value.
 */
package com.maverick.login.activity;

import android.webkit.ValueCallback;

class CookieRemoveCallback implements ValueCallback {
    public CookieRemoveCallback(HtmlActivity htmlActivity) {

    }

    @Override
    public void onReceiveValue(Object value) {

    }
}
