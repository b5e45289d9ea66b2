package com.maverick.peek.utils

import com.blankj.utilcode.util.e_2

/**
 * Callback that always answers true, used so copies replace an existing target.
 */
internal object AlwaysTrue : e_2.a_2 {
    override fun a(): Boolean {
        return true
    }
}
