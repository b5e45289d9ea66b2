/*
 * Fieldless class, so any meaning comes from its type alone.
 */
package com.maverick.base.event

class UpdateABTestEvent
