/*
 * Open base exception with an empty default message and optional cause.
 */
package com.maverick.multimedia.exception

open class MediaException(message: String = "", cause: Throwable? = null) :
    Exception(message, cause)
