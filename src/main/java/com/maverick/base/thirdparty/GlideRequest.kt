package com.maverick.base.thirdparty

/**
 * The typed request builder of the app's Glide API, under the names callers cast to; every
 * builder from GlideRequests is a GlideRequestBuilder.
 */
typealias GlideRequest<TranscodeType> = GlideRequestBuilder<TranscodeType>

typealias ThirdPartyGlideRequest<TranscodeType> = GlideRequestBuilder<TranscodeType>
