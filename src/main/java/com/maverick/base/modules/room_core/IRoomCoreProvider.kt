/*
 * Service interface with no methods of its own, exposing only its ARouter route path.
 */
package com.maverick.base.modules.room_core

import com.alibaba.android.arouter.facade.template.IProvider

interface IRoomCoreProvider : IProvider {
    companion object {
        const val ROOM_CORE_SERVICE = "/room_core/service"
    }
}
