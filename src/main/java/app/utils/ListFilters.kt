package app.utils

/**
 * Generic filter couple method.
 */
fun <T, U> List<T>.filterNotMatching(
	uList: List<U>,
	filterPredicate: (T, U) -> Boolean
): List<T> {
	// Keeps the items that match no element of uList, in their original order. An empty uList
	// keeps every item. This costs up to size × uList.size predicate calls.
	val filteredList = mutableListOf<T>()
	
	for (item in this) {
		var itemDoesMatch = false
		
		if (uList.isNullOrEmpty()) {
			// If uList is empty, we include all items
			itemDoesMatch = false
		} else {
			for (uItem in uList) {
				if (filterPredicate(item, uItem)) {
					itemDoesMatch = true
					break
				}
			}
		}
		
		if (!itemDoesMatch) {
			filteredList.add(item)
		}
	}
	
	return filteredList
}
