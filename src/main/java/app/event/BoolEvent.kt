/*
 * Immutable carrier of a single Boolean flag in its enabled property.
 */
package app.event

class BoolEvent(val enabled: Boolean)
