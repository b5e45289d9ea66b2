/*
 * Stateless list item type; instances differ only by object identity.
 */
package app.friends

class InviteFriendItem : IgnoreItem()
