/*
 * getInterceptor returns null on every call, and its Any? type lets callers test for null before
 * adding it.
 */
package network

/**
 * Where a build variant hands in one more interceptor for every client (a debugging inspector).
 * This build has none, so the clients are built without it.
 */
class ExtraInterceptorProvider {
    companion object {
        fun getInterceptor(): Any? = null
    }
}
