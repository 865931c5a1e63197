/*
 * Delegate for a non-null property assigned later: reads throw until the first write.
 */
package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {
    /**
     * Null marks unset; the T : Any bound keeps a real value from being null.
     */
    var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, v: T) {
        value = v
    }

    override fun toString() =
        "NotNullProperty(${if (value != null) "value=$value" else "value not initialized yet"})"
}
