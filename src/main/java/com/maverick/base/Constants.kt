package com.maverick.base

object Constants {
    @JvmField
    val TERMS_URL: String = AppConfig2.TERMS_URL
    @JvmField
    val PRIVACY_POLICY_URL: String = AppConfig2.PRIVACY_POLICY_URL
}
