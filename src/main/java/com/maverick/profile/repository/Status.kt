/*
 * Three states an operation can be in: running, succeeded or failed.
 */
package com.maverick.profile.repository

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
