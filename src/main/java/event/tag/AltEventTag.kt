/*
 * A marker interface; every AltEventTag is also an EventTag.
 */
package event.tag

interface AltEventTag : EventTag
