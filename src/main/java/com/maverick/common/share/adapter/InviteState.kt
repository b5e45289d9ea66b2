/*
 * Common marker type for every per-user invite state the adapter renders.
 */
package com.maverick.common.share.adapter

interface InviteState
