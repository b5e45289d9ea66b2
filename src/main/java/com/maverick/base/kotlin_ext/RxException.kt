/*
 * Open exception type carrying only a message, for subclassing.
 */
package com.maverick.base.kotlin_ext

open class RxException(msg : String) : Exception(msg) {

}
