package com.maverick.upload.aws

/**
 * Holds no members.
 */
object AwsUploadHolder {
}
