/*
 * Event class with no fields, so only its type carries meaning to receivers.
 */
package com.maverick.base.event

class GetCityHideEvent
