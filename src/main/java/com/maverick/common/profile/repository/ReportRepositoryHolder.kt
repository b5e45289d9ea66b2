/*
 * Holds one ReportRepository for the whole process, created on first access.
 */
package com.maverick.common.profile.repository

import android.annotation.SuppressLint

object ReportRepositoryHolder {

    @SuppressLint("StaticFieldLeak")
    val reportRepository = ReportRepository()

}
