/*
 * Marker class with no fields; only its type carries meaning, and instances compare by identity.
 */
package com.maverick.base.event

class MyselfKickedFromRoom
