package com.maverick.base.util.permission

import pub.devrel.easypermissions.EasyPermissions

/**
 * Receives the outcome of a permission request made through EasyPermissions (see
 * [PermissionPresenter]): onPermissionsGranted and onPermissionsDenied with the request code and
 * the permissions concerned.
 */
interface PermissionCallbacks : EasyPermissions.PermissionCallbacks
