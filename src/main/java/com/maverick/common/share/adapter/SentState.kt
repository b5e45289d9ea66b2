/*
 * State the adapter renders with a sent label and no checkbox.
 */
package com.maverick.common.share.adapter

class SentState :InviteState
