/*
 * State for a user the adapter shows as already in groups.
 */
package com.maverick.common.share.adapter

class InGroupsState :InviteState
