/*
 * Bundles the three values an activity result delivers; intent may be null.
 */
package com.maverick.base.entity

import android.content.Intent

data class ActivityResultData(val requestCode: Int, val resultCode: Int, val intent: Intent?)
