package com.maverick.base.upload

/** The result type some callers name for [UploadResult]. */
typealias RealUploadResult = UploadResult
