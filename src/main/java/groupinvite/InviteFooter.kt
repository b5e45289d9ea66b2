/*
 * A LobbyItem subtype with no fields or behaviour of its own.
 */
package groupinvite

import app.roomitem.LobbyItem

class InviteFooter : LobbyItem()
