package com.maverick.base.util

import com.maverick.base.entity.CityBean

/**
 * Orders cities by their index letter (nameSort, "A".."Z", with "#" last) and then by name, so
 * each letter's cities sit together under one header.
 */
class CityBeanComparator : Comparator<CityBean> {
    override fun compare(a: CityBean, b: CityBean): Int {
        val keyA = a.nameSort
        val keyB = b.nameSort
        if (keyA != keyB) {
            if (keyA == "#") return 1
            if (keyB == "#") return -1
            return keyA.compareTo(keyB)
        }
        return (a.name ?: "").compareTo(b.name ?: "", ignoreCase = true)
    }
}
