package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.entity.DeepLinkParaInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.fsharethird.shareManager.PlayHistoryShareManager
import java.util.concurrent.atomic.AtomicReference

class SnapchatSharePlayHistoryShareClosure2(private val deepLinkRef: AtomicReference<DeepLinkParaInfo?>, private val shareInfo : ShareInfo, private val context: Context) :ShareUrlCallback{

    override fun onUrlReady(url: String?) {
        // The deep link is read when the URL arrives, not when this object is built, so the latest
        // value set on deepLinkRef is used; while it is still null nothing is shared.
        PlayHistoryShareManager.shareGameHistory(
            SnapchatSharePlayHistoryShareOnGetBitmojiClosure2x1(shareInfo, context, url),
            deepLinkRef.get() ?: return, shareInfo
        )
    }
}
