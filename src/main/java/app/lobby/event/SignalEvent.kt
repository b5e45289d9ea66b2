/*
 * Empty event class; each instance is distinct under default identity equality.
 */
package app.lobby.event

class SignalEvent
