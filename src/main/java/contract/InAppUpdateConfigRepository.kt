/*
 * All three getters suspend, so callers need a coroutine.
 */
package contract

/**
 * The settings that gate the in-app update offer.
 */
interface InAppUpdateConfigRepository {
    suspend fun isUpdateEnabled(): Boolean

    suspend fun getMinUpdatePriority(): Int

    suspend fun getDaysBeforeAsking(): Int
}
