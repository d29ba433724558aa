/*
 * Pairs an image URL with a unique image id.
 */
package app.attachment

data class PlaceHolderEvent(val urlImage: String, val uniqueImageId: String)
