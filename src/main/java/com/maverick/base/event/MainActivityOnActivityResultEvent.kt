/*
 * Bundles a request code, a result code and a nullable Intent; all three are mutable, so holders
 * can change them after creation.
 */
package com.maverick.base.event

import android.content.Intent

data class MainActivityOnActivityResultEvent(
    var requestCode:Int,
    var resultCode:Int,
    var data:Intent?
)
