/*
 * Has no fields, so only its type carries any meaning.
 */
package com.maverick.base.event

class StopTakingPhotoEvent
