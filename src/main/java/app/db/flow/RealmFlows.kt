/*
 * Each collection sends a first snapshot, then one per change notification, and removes its own
 * listener when the collector is cancelled.
 */
package app.db.flow

import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The results as a flow: their objects now, then again after each change. Collect it on the
 * thread that made the results (a looper thread), as Realm change listeners need.
 */
fun <T> RealmResults<T>.toFlow(): Flow<List<T>> = callbackFlow {
    trySend(toList())
    val listener = OrderedRealmCollectionChangeListener<RealmResults<T>> { results, _ ->
        trySend(results.toList())
    }
    addChangeListener(listener)
    // awaitClose keeps the channel open until cancellation; callbackFlow fails if its block
    // returns without it.
    awaitClose { removeChangeListener(listener) }
}
