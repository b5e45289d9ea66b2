/*
 * Plain class holding one tag string; instances compare by reference.
 */
package com.maverick.base.event

class UpdateExploreMayKnowListEvent(val tag: String)
