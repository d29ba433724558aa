/*
 * Contract for startup work that may suspend, so callers need a coroutine or another suspend
 * function.
 */
package app.interceptor

/**
 * A task that runs once while the app starts, before the first screen goes on.
 */
interface Interceptor2 {
    suspend fun intercept()
}
