/*
 * Factory that builds a BindableDelegate from an initial value and field id.
 */
package app.mail

object BindableDelegates {
    fun <T : Any> observable(initialValue: T, fieldId: Int): BindableDelegate<T> =
        BindableDelegate(initialValue, fieldId)
}
