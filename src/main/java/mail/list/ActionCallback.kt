/*
 * Because item is typed Any?, implementers check its type and handle null.
 */
package mail.list

/**
 * Receives a tap on a row or button of a bound list: the bound item, or the view itself when the
 * row has no item.
 */
interface ActionCallback {
    fun onItemClick(item: Any?)
}
