/*
 * Pairs a type with a result code meant to be compared against SUCCESS or FAILURE.
 */
package com.maverick.base.entity

class MiniProgramCodeResult(
    var type: Int,
    var resultCode: Int
) {
    companion object {
        const val FAILURE = 2
        const val SUCCESS = 1
    }
}
