/*
 * Provider contract for the peek feature; it only exposes its route string constant.
 */
package com.maverick.base.modules.peek

import com.alibaba.android.arouter.facade.template.IProvider

interface IPeekProvider : IProvider {
    companion object {
        const val PEEK_SERVICE = "/peek/service"
    }
}
