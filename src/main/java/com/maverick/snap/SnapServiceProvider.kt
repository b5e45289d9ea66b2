/*
 * Registers a snap module provider under the routing path /snap/service, and its init hook does
 * nothing.
 */
package com.maverick.snap

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.snap.ISnapProvider

@Route(path = "/snap/service")
class SnapServiceProvider : ISnapProvider {

    override fun init(context: Context?) {
        // Nothing to initialize.
    }
}
