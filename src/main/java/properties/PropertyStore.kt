/*
 * Collects configuration values in one mutable map keyed by name, where a later put replaces the
 * earlier value under the same key.
 */
package properties

import reflect.names.NumberParseKt
import java.util.Properties

class PropertyStore {
    private val entries: MutableMap<String, Any> = hashMapOf()

    private fun toKeyValues(properties: Properties): Map<String, Any>{
        return properties.map { (key, value) ->
            (key as String) to NumberParseKt.coerceNumber(value)
        }.toMap()
    }

    fun put(key: String, value: Any){
        (key to value).let {
            entries[it.first] = it.second
        }
    }
    fun putAll(props: Map<String, Any>){
        entries.putAll(props)
    }

    /**
     * Each key must be a String or the cast throws. Returns how many entries were converted and
     * stored.
     */
    fun putProperties(properties: Properties): Int{
        val map = toKeyValues(properties)
        for (prop in map){
            put(prop.key, prop.value)
        }
        return map.size
    }
}
