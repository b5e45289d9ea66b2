/*
 * Builds a JSONObject from key/value pairs in a single pass at construction, choosing the put call
 * by each value's runtime type. Nested JsonBuilder values are embedded as their JSONObject, and
 * toString returns the JSON text.
 */
package com.maverick.base.util

import org.json.JSONArray
import org.json.JSONObject

class JsonBuilder(vararg pairs: Pair<String, Any?>) {


    /**
     * Public and mutable, so callers may add to it or replace it after construction.
     */
    var json = JSONObject()

    init {


        for (pair in pairs) {
            val key = pair.first
            val value = pair.second
            // Int, Long, Float and Double match before the general Number branch, so only other
            // number types, such as Short or BigDecimal, reach it and are left out. A repeated key
            // overwrites the earlier value.
            when (value) {
                is Int -> json.put(key, value)
                is Long -> json.put(key, value)
                is String -> json.put(key, value)
                is Float -> json.put(key, value)
                is Double -> json.put(key, value)
                // other number types are skipped
                is Number -> {
                }
                is Boolean -> json.put(key, value)
                is JSONObject -> json.put(key, value)
                is JSONArray -> json.put(key, value)
                is JsonBuilder -> json.put(key, value.json)
                is Array<*> -> {
                    // Only Array<*> reaches this branch; primitive arrays such as IntArray fall to
                    // else.
                    val jsonArray = JSONArray()
                    value.forEach {
                        if (it is String || it is Long || it is Int || it is Boolean) {
                            jsonArray.put(it)
                        } else if (it is JsonBuilder) {
                            jsonArray.put(it.json)
                        } else {
                            try {
                                // Any exception here is swallowed, so that element is skipped and
                                // the rest of the array is still built.
                                jsonArray.put(it)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    json.put(key, jsonArray)
                }
                else -> {
                    // Covers null, lists, maps and any other type; putting null removes the key in
                    // org.json, so these keys are absent from the output.
                    json.put(key, null)
                }
            }
        }
    }

    override fun toString(): String {
        return json.toString()
    }
}
