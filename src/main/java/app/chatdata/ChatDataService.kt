/*
 * An ARouter-registered IChatDataProvider whose init accepts a nullable Context.
 */
package app.chatdata

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.chatd.IChatDataProvider

@Route(path = "/chat_data/service")
class ChatDataService : IChatDataProvider {
    override fun init(context: Context?) {

    }
}
