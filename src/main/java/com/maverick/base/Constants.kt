/*
 * Exposes AppEnvConfig's terms and privacy URLs to Java as static fields.
 */
package com.maverick.base

object Constants {
    @JvmField
    val TERMS_URL: String = AppEnvConfig.TERMS_URL
    @JvmField
    val PRIVACY_POLICY_URL: String = AppEnvConfig.PRIVACY_POLICY_URL
}
