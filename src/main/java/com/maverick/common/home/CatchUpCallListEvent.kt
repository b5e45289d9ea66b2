/*
 * Wraps a list of CatchUpCallUser entries as one event value.
 */
package com.maverick.common.home

import app.chat.CatchUpCallUser

data class CatchUpCallListEvent(val list: List<CatchUpCallUser>)
