package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Each factory call returns a new delegate with its own stored value, so each property needs its
 * own call.
 */
object PropertyDelegates {
    /**
     * A property delegate, that crashes, if a property was read before it was initialized.
     */

    fun <T : Any> notNull(): ReadWriteProperty<Any?, T> = NotNullProperty()

    /**
     * A property delegate, that defers reads to an observable reference cell.
     * Every time the property is modified, the delegate calls the provided listener.
     *
     * Basically the same as Kotlin's own [kotlin.properties.Delegates.observable].
     */

    fun <T : Any?> observable(
        initialValue: T,
        onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
    ): ReadWriteProperty<Any?, T> = ObservableDelegate(initialValue, onChange)

    /**
     * The listener runs after the new value is stored, on every assignment, even when the new
     * value equals the old one.
     */
    private class ObservableDelegate<V>(
        value: V,
        private val onChange: (property: KProperty<*>, oldValue: V, newValue: V) -> Unit
    ) : ObservableProperty<V>(value) {
        override fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
            onChange(property, oldValue, newValue)
        }
    }

    /**
     * A property delegate, that defers reads to an observable reference cell.
     * Before every modification, the delegate asks the provided listener whether to accept the new value.
     *
     * Basically the same as Kotlin's own [kotlin.properties.Delegates.vetoable].
     */
    fun <T : Any?> vetoable(
        initialValue: T,
        onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Boolean
    ): ReadWriteProperty<Any?, T> = VetoableDelegate(initialValue, onChange)

    /**
     * When the listener returns false, the old value is kept and afterChange is skipped.
     */
    private class VetoableDelegate<V>(
        value: V,
        private val onChange: (property: KProperty<*>, oldValue: V, newValue: V) -> Boolean
    ) : ObservableProperty<V>(value) {
        override fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
            return onChange(property, oldValue, newValue)
        }
    }
}
