/*
 * Wraps an enum's constant array as a read-only EnumEntries list.
 */
package enums.entries

public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
