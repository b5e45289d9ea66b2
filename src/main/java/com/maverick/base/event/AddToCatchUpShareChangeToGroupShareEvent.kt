/*
 * Declares a stateless marker class whose instances carry no data.
 */
package com.maverick.base.event

class AddToCatchUpShareChangeToGroupShareEvent
