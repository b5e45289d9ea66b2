/*
 * Fieldless marker class with no state; two separate instances never compare equal.
 */
package com.maverick.base.event

class OnStopEvent
