/*
 * Declares a stateless marker class whose instances hold no data.
 */
package com.maverick.base.event

class CheckNeedPlayPokeAnimEvent
