/*
 * An open base with no members, giving the item types one supertype.
 */
package app.lobby.model

open class MentionItem
