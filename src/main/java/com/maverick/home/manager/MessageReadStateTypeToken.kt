/*
 * Carries the generic Map type that Gson needs to restore the read-state map with its value class.
 */
package com.maverick.home.manager

import com.google.gson.reflect.TypeToken

class MessageReadStateTypeToken : TypeToken<Map<String, MessageReadStateStore.MessageReadState>>()
