/*
 * Callback that receives a share URL, which may be null.
 */
package com.maverick.fsharethird.shares

interface ShareUrlCallback {
    fun onUrlReady(url: String?)
}
