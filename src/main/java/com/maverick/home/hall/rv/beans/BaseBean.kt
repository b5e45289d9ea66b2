/*
 * Base row item for the hall list: vhType picks the view-holder kind, and beanUniqueId starts
 * empty.
 */
package com.maverick.home.hall.rv.beans

open class BaseBean(var vhType: Int) {
    var beanUniqueId: String = ""
}
