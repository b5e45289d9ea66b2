/*
 * Has no members, so its type is all it carries.
 */
package video.event

class VisitorShareEvent
