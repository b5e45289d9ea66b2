/*
 * Stateless IgnoreType singleton, so every reference points to one shared instance.
 */
package com.maverick.base.entity

object IgnoreConnectFacebook : IgnoreType()
