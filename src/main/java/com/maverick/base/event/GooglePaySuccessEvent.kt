package com.maverick.base.event

/**
 * An event that is emitted after Google pay success.
 */
class GooglePaySuccessEvent
