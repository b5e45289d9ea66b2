/*
 * Fieldless marker class that carries no data beyond its type; instances compare by identity.
 */
package com.maverick.base.event

class OnStartEvent
