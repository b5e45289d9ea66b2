/*
 * Stateless ChatData subtype whose meaning comes only from its class.
 */
package com.maverick.common.chat.data

class ChatTopItem:ChatData()
