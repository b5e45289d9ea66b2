/*
 * Declares an empty singleton object with no state or members.
 */
package com.maverick.fsharethird.shareManager

object ShareManagerSingleton
