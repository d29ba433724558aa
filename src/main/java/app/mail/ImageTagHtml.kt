package app.mail

abstract class ImageTagHtml {
    companion object {
        fun fixImageSources(input: String): String {
            val regex1 = """src=["']http://""".toRegex()
            val regex2 = """src=["'](?<!https:)//""".toRegex()

            var result = regex1.replace(input, "src=\"https://")
            result = regex2.replace(result,"src=\"https://")

            return result
        }
        fun buildImageTagRegex(id: String): String {
            return "<img\\s*.*\\s*id\\s*=\\s*[\"]$id[\"]\\s*src\\s*=\\s*[\"](.*?)[\"]\\s?.*?>"
        }
    }
}
