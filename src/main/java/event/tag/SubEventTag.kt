/*
 * A marker interface that extends EventTag directly; LeafEventTag extends it.
 */
package event.tag

interface SubEventTag : EventTag
