/*
 * An ARouter-registered IShareScreenProvider whose init takes a non-null Context.
 */
package app.sharescreen

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.sharescreen.IShareScreenProvider

@Route(path = "/share_screen/service")
class ShareScreenServiceImpl : IShareScreenProvider {
    override fun init(context: Context) {}

}
