/*
 * Holds one call invite's timing in epoch milliseconds, where an acceptTime of 0 counts as not
 * accepted, plus the referral and identity values sent with the hang-up report.
 */
package com.maverick.call.manager

class CallInviteRecord(
    private val userId: String,
    private val phoneNumber: String,
    var startTime: Long,
    var acceptTime: Long = 0L,
    var referralId: String = "",
    var encryptIdentify: String = "",
)
