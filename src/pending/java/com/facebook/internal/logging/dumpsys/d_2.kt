/*
 * Stores each value this ValueCallback receives, cast to String, at a.b[b.a].
 */
package com.facebook.internal.logging.dumpsys

import android.webkit.ValueCallback

internal class d_2<T>(
    @JvmField val a: c_2, @JvmField val b: c_2.b_2
) : ValueCallback<T> {

    override fun onReceiveValue(html: T?) {
        a.b[b.a] = html as String
    }
}
