package app.utils

import app.remote.ApiHost
import com.talnora.ene.model.response.SignEmbeddedEntity

/**
 * Replace cid links of embedded elements in the mail body with their urls
 */
fun String.resolveCidLinks(
	entities: List<SignEmbeddedEntity>?
): String {
	// A null entity list returns the string unchanged.
	return entities?.fold(this) { acc, entity ->
		val link = ApiHost.url("https://mail-api.example/webmail/${entity.link}")
		acc.replace("cid:${entity.cid}", link)
	} ?: this
}

/**
 * Replace url for embedded elements with cid links
 */
fun String.toCidReferences(
	entities: List<SignEmbeddedEntity>?
): String {
	var text = this
	entities?.forEach { entity ->
		val link = ApiHost.url("https://mail-api.example/webmail/${entity.link}")
		text = text.replaceSrcAttribute(link, "cid:${entity.cid}")
	}
	return text
}

private fun String.replaceSrcAttribute(link: String, cid: String): String {
	var adjustedLink = link
	
	// When the raw link is absent, its HTML-escaped form is matched instead. Each & not already
	// followed by amp; becomes &amp;.
	if (!contains(link)) {
		val regex = "&(?!amp;)".toRegex()
		adjustedLink = regex.replace(link, "&amp;")
	}
	
	val escapedLink = Regex.escape(adjustedLink)
	// Matches a double-quoted src whose value starts with the link. The lazy .*? stops at the
	// first closing quote, so src="<link>?w=1" becomes src="cid:<cid>".
	val srcPattern = """src\s*=\s*["]($escapedLink.*?)["]"""
	return replace(
		regex = srcPattern.toRegex(),
		replacement = """src="$cid""""
	)
}
