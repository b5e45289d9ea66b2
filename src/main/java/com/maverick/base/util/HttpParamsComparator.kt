package com.maverick.base.util

import com.maverick.base.entity.HttpBean

/**
 * Orders request parameters by name (then value), so a signature built from them does not depend
 * on the order the fields were added in.
 */
class HttpParamsComparator : Comparator<HttpBean> {
    override fun compare(a: HttpBean, b: HttpBean): Int {
        val byName = a.paramsName.compareTo(b.paramsName)
        return if (byName != 0) byName else a.paramsValue.compareTo(b.paramsValue)
    }
}
