package com.maverick.base.event

/**
 * Declares a stateless marker class that carries no payload at all.
 */
class ChangePrivateProfileSwitchEvent
