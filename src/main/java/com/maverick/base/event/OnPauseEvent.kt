/*
 * Fieldless marker class; two separate instances never compare equal since equality is by
 * identity.
 */
package com.maverick.base.event

class OnPauseEvent
