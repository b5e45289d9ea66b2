/*
 * A marker interface extending SubEventTag, so it is also an EventTag.
 */
package event.tag

interface LeafEventTag : SubEventTag
