/*
 * Regex helpers for image tags in mail HTML: they upgrade sources to https, drop repeated src
 * attributes, and build a pattern that captures the src of the tag with a given id.
 */
package app.mail

abstract class ImageTagHtml {
    companion object {
        fun fixImageSources(input: String): String {
            val regex1 = """src=(["'])http://""".toRegex()
            val regex2 = """src=(["'])(?<!https:)//""".toRegex()

            var result = regex1.replace(input, "src=\$1https://")
            result = regex2.replace(result,"src=\$1https://")

            return result
        }
        /**
         * Keeps the first src attribute of each image tag and drops any later one, so
         * <img src="a" id="x" src="b"> becomes <img src="a" id="x">.
         */
        fun removeDuplicatedSrc(html: String): String =
            Regex("<img\\b[^>]*>").replace(html) { tag ->
                var seen = false
                Regex("\\s*\\bsrc\\s*=\\s*\"[^\"]*\"").replace(tag.value) { src ->
                    if (seen) "" else src.value.also { seen = true }
                }
            }

        fun buildImageTagRegex(id: String): String {
            // id is inserted as raw regex text, and the tag must have src right after the id
            // attribute. Group 1 captures the src value.
            return "<img\\s*.*\\s*id\\s*=\\s*[\"]$id[\"]\\s*src\\s*=\\s*[\"](.*?)[\"]\\s?.*?>"
        }
    }
}
