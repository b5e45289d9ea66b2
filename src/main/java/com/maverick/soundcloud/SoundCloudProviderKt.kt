/*
 * Lazily builds two separate SoundCloudApi instances from the app context, with flag true for
 * partnerService and false for service.
 */
package com.maverick.soundcloud

import com.maverick.base.thirdparty.soundcloud.SoundCloudApi
import com.maverick.base.util.AppContext

val soundCloudPartnerService by lazy {
    SoundCloudApi.Builder(AppContext.getContext(), true).build().partnerService
}

val soundCloudService by lazy {
    SoundCloudApi.Builder(AppContext.getContext(), false).build().service
}
