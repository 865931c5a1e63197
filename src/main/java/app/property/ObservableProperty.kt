package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal abstract class ObservableProperty<V>(value: V) : ReadWriteProperty<Any?, V> {
    private var value = value

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property has not been changed yet, when this callback is invoked.
     * If the callback returns true the value of the property is being set to the new value,
     * and if the callback returns false the new value is discarded and the property remains its old value.
     */
    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    /**
     * The callback which is called after the change of the property is made.
     * The value of the property has already been changed when this callback is invoked.
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    /**
     * The order is: capture the old value, ask beforeChange, store, then call afterChange. There
     * is no equality check, so assigning the same value still runs both callbacks.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value

        if (!beforeChange(property, oldValue, value)) {
            return
        }

        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
