/*
 * Delegate for BaseObservable properties: reads return the stored value, and each write stores the
 * new value and then calls notifyPropertyChanged with the fixed fieldId, even if the value is
 * unchanged.
 */
package app.mail

import androidx.databinding.BaseObservable
import java.io.Serializable
import kotlin.reflect.KProperty

class BindableDelegate<T : Any>(private var value: T, private val fieldId: Int) :
    Serializable {

    operator fun getValue(thisRef: BaseObservable, property: KProperty<*>): T {
        return value
    }

    operator fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T) {
        this.value = value
        thisRef.notifyPropertyChanged(fieldId)
    }
}
