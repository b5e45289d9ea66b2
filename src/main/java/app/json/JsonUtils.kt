/*
 * Converts org.json trees to plain Kotlin maps and lists and back, recursing through nested
 * objects and arrays. toJavaValue and toMap call each other to unwrap JSON, and toJsonValue and
 * toJsonObject call each other to wrap it again.
 */
package app.json

import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

/*
 * @description: 基于org.json实现的工具函数
 */

fun toJavaValue(value: Any?): Any? = when (value) {
    is JSONObject -> toMap(value)
    is JSONArray -> buildList {
        val length = value.length()
        // The guard keeps an empty array as an empty list, since a do-while runs its body once.
        if (length > 0) {
            var i = 0
            do {
                add(toJavaValue(value.get(i)))
            } while (++i < length)
        }
    }
    is BigDecimal -> value.toDouble()
    // The JSON null sentinel becomes Kotlin null, and BigDecimal numbers above become Double.
    JSONObject.NULL -> null
    else -> value
}

fun toJsonValue(value: Any?): Any? = when (value) {
    is Map<*, *> -> toJsonObject(value)
    is List<*> -> JSONArray().apply {
        value.forEach {
            put(toJsonValue(it))
        }
    }
    else -> value
}

fun toJsonObject(map: Map<*, *>?): JSONObject? {
    if (map == null) return null
    return JSONObject().apply {
        map.forEach {
            val key = it.key
            // Entries whose key isn't a String are skipped without error.
            if (key !is String) return@forEach
            put(key, toJsonValue(it.value))
        }
    }
}

fun toMap(obj: JSONObject): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
    obj.keys().forEach {
        this[it] = toJavaValue(obj[it])
    }
}

/**
 * 只有值为JSONObject时转为Map，其他值均为空Map
 */
fun toNestedMap(obj: JSONObject): Map<String, Map<String, Any?>?> =
        mutableMapOf<String, Map<String, Any?>?>().apply {
            obj.keys().forEach {
                val value = obj[it]
                // Arrays, nulls and scalars all map to an empty map, so this code never stores a
                // null value.
                this[it] = when (value) {
                    is JSONObject -> toMap(value)
                    is JSONArray -> emptyMap()
                    JSONObject.NULL -> emptyMap()
                    else -> emptyMap()
                }
            }
        }
