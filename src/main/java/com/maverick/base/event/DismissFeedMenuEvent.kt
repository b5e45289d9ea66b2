/*
 * Stateless marker event; as a plain class, two separate instances never compare equal.
 */
package com.maverick.base.event

class DismissFeedMenuEvent {
}
