/*
 * Builds the list value from a stored search, keeping only its query text.
 */
package mapper

import com.talnora.ene.db.model.RecentSearchDb
import search.TextValue

object RecentSearchMapper {
    fun map(item: RecentSearchDb): TextValue = TextValue(item.query)
}
