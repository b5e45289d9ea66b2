/*
 * Event holding one flag, isConnect, which is true when the argument is omitted.
 */
package com.maverick.base.event

class ConnectFacebookEvent(val isConnect: Boolean = true) {
}
