/*
 * Opens the profile owner's Instagram page from infoView.user.instagramName, after the 500 ms
 * repeat-click gate. It builds a view intent for the _u/ path and pins it to the Instagram app
 * when shouldOpenInInstagram() says so. The intent starts only if some activity resolves it. If
 * starting throws, a plain web-profile intent is started instead.
 */
package com.maverick.profile.views

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import util.shouldOpenInInstagram
import com.maverick.base.kotlin_ext.setLastClickTime

class InstagramClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within 500 ms; checkable views always pass
        if(ClickTimeTracker.getLastClickTime(
                target,
                currentTimeMillis
            ) > 500 || target is Checkable
        ) {
            target.setLastClickTime(currentTimeMillis)
            if (infoView.user?.instagramName != "") {
                val context = infoView.context
                // Falls back to an empty id when user is null.
                val instagramId = infoView.user?.instagramName ?: ""
                val uri = Uri.parse(
                    "http://instagram.com/_u/" + instagramId
                )
                val likeIng = Intent(Intent.ACTION_VIEW, uri)
                if (shouldOpenInInstagram()) {
                    // With the package set, only the Instagram app can resolve the intent. If that
                    // app is not installed, resolveActivity returns null, so nothing starts and no
                    // exception reaches onFailure.
                    likeIng.setPackage("com.instagram.android")
                }
                runCatching {
                    if (likeIng.resolveActivity(context.packageManager) != null) {
                        context.startActivity(likeIng)
                    }
                }.onFailure {
                    // Fall back to the web profile
                    if (likeIng.resolveActivity(context.packageManager) != null) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://instagram.com/" + instagramId
                        )))
                    }
                }
            }
        }
    }
}
