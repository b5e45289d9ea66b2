/*
 * Event carrying the item view for an invite-contact connect click.
 */
package app.roomitem

import android.view.View

class InviteContactConnectClickedEvent(item: LobbyItem, val itemView: View)
