/*
 * LiveData helpers that drop nulls: one copies only non-null source values into a
 * MediatorLiveData, and the other calls the observer only for non-null values.
 */
package app.mail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.asNonNullLiveData(): MediatorLiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    mediatorLiveData.addSource(this) { value ->
        value?.let { mediatorLiveData.value = it }
    }
    return mediatorLiveData
}

fun <T> MediatorLiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { value -> value?.let { observer.invoke(it) } }
}
