/*
 * Open, empty base type that other classes can extend.
 */
package com.maverick.base.entity

open class BaseNotification {
}
