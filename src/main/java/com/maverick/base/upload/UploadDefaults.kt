@file:JvmName("UploadDefaults")

package com.maverick.base.upload

import java.util.UUID

/**
 * Names the file gets on the server when the caller gives none: a random unique name (the
 * provider adds the local extension). Every upload call takes such a generator from the local
 * path to the server name; the vals below are the names callers import it under.
 */
val DEFAULT_UPLOAD_TYPE: (String) -> String = { _: String ->
    UUID.randomUUID().toString().replace("-", "")
}

val defaultUploadType: (String) -> String get() = DEFAULT_UPLOAD_TYPE
val uploadType: (String) -> String get() = DEFAULT_UPLOAD_TYPE
val defaultUploadOption: (String) -> String get() = DEFAULT_UPLOAD_TYPE
val defaultUploadProvider: (String) -> String get() = DEFAULT_UPLOAD_TYPE
val UPLOAD_BIZ_NAME: (String) -> String get() = DEFAULT_UPLOAD_TYPE
val KEY_IMAGE_NAME: (String) -> String get() = DEFAULT_UPLOAD_TYPE
val uploadFileUrl: (String) -> String get() = DEFAULT_UPLOAD_TYPE
