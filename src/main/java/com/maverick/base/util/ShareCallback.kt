package com.maverick.base.util

/** The confirm-dialog callback under the name the birthday and SMS screens use. */
typealias ShareCallback = ConfirmCallback
