/*
 * Default state for a new uid; the adapter shows an unchecked checkbox.
 */
package com.maverick.common.share.adapter

class UnselectedState :InviteState
