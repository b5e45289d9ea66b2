/*
 * Class with no state, so any two instances differ only by identity.
 */
package app.event

class NoopEvent
