/*
 * Exposes IPeekProvider through ARouter at path "/peek/service"; init performs no work.
 */
package com.maverick.peek

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.peek.IPeekProvider

@Route(path = "/peek/service")
class PeekServiceProvider : IPeekProvider {

    override fun init(context: Context) {

    }
}
