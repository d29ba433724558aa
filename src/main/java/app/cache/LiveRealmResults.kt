package app.cache

import androidx.lifecycle.LiveData
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

/**
 * A [LiveRealmResults] is a wrapper that allows a instance of RealmResults<T> to be observed. Change events are only
 * received while the [results] are valid.
 *
 * @param results [RealmResults] instance to observe.
 *
 */
class LiveRealmResults<T> (private val results: RealmResults<T>) : LiveData<RealmResults<T>>() {
    /**
     * The same instance is passed to h in onActive and to s in onInactive. Holding it in one field keeps the two
     * calls paired.
     */
    private val changeListener: OrderedRealmCollectionChangeListener<RealmResults<T>> = OrderedRealmCollectionChangeListener { realmResults, changes -> onRealmChange(realmResults, changes) }

    init {
        if (!results.isManaged) {
            throw IllegalArgumentException("LiveRealmResults only supports managed RealmModel instances!")
        }
        if (!results.isValid()) {
            throw IllegalArgumentException("The provided RealmResults is no longer valid because the Realm instance that owns it is closed. It can no longer be observed for changes.")
        }
        // Without this, observers would wait for the next change before getting any data.
        if (results.isLoaded()) {
            // If results is already loaded, publish them right away instead of waiting for the changeListener
            setValue(results)
        }
    }

    private fun onRealmChange(realmResults: RealmResults<T>, changes: OrderedCollectionChangeSet?) {
        setValue(realmResults)
    }

    /**
     * h is called only while g() is true. If it is false here, no listener is attached for this
     * activation.
     */
    override fun onActive() {
        super.onActive()
        if (results.isValid()) { // instance can become invalid from when LiveRealmResults was created to when the results is being observed
            results.addChangeListener(changeListener)
        }
    }

    /**
     * s is called only while g() is true. The g() check keeps s from running when the owning
     * instance is no longer valid.
     */
    override fun onInactive() {
        super.onInactive()
        if (results.isValid()) { // instance can become invalid when app is in background
            results.removeChangeListener(changeListener)
        }
    }
}
