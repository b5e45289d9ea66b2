/*
 * An empty marker interface at the root of the tag hierarchy.
 */
package event.tag

interface EventTag
