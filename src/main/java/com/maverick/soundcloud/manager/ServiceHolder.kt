/*
 * Process-wide mutable slot for an ISoundCloudPlayer; null until something assigns it.
 */
package com.maverick.soundcloud.manager

import com.maverick.soundcloud.ISoundCloudPlayer

object ServiceHolder {
    var service: ISoundCloudPlayer? = null
}
