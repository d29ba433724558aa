/*
 * Receives the ResultData of a screen that this screen opened.
 */
package app.result

/**
 * A screen that opened another one with [com.talnora.ene.fragment.BaseNavFragment.navigateWithResult]
 * and is told what it returned.
 */
interface ResultListener {
    fun onResult(result: ResultData)
}
