package com.maverick.base.util.permission

/** The same permission requester under the name some screens use. */
typealias PermissionRequester = PermissionRequest
