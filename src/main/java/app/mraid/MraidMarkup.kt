/*
 * Builds the final ad HTML. It makes sure the markup loads the MRAID script and the Open
 * Measurement script, wraps a fragment in a full page, appends any custom script, and then points
 * every mraid.js reference at the bridge URL. The result is computed once in init and exposed as
 * processedAdMarkup.
 */
package app.mraid

import environment.MraidEnvironment
import util.HtmlUtils

class MraidMarkup(
    htmlContent: String,
    customScript: String?,
    mraidBridgeUrl: String = MraidEnvironment.getConfiguration().mraidBridgeUrl,
    openMeasurementScriptUrl: String = "https://apps.cdn.example/sdk/omsdk/1.4.12/omsdk-v1.min.js",
) : MarkupProvider {

    override val processedAdMarkup: String

    init {
        val customScriptCode = if (!customScript.isNullOrEmpty()) {
            // add line break to separate main code and custom script
            "\n$customScript"
        } else {
            ""
        }

        val mraidScript = StringBuilder()

        // Only quoted references count, in either double or single quotes, which are the same
        // forms the final replace rewrites.
        if (!htmlContent.contains("\"mraid.js\"") &&
            !htmlContent.contains("'mraid.js'")
        ) {
            // Html script not found. We need to insert it
            mraidScript.append("<script src=\"mraid.js\"></script>")
        }

        if (!htmlContent.contains("\"$openMeasurementScriptUrl\"") &&
            !htmlContent.contains("'$openMeasurementScriptUrl'")
        ) {
            // Html script not found. We need to insert it
            mraidScript.append("<script src=\"$openMeasurementScriptUrl\"></script>")
        }

        // The newline separates the injected tags from the content that follows; nothing is added
        // when both scripts were already present.
        if (mraidScript.isNotEmpty()) {
            mraidScript.append("\n")
        }

        // A complete document gets the tags placed before its content; a fragment is wrapped in a
        // page whose head holds the tags and a fixed, non-scalable viewport.
        val updatedMarkup = if (HtmlUtils.isHtmlDocument(htmlContent)) {
            "$mraidScript$htmlContent$customScriptCode"
        } else {
            (
                "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"" +
                    "initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>\n" +
                    "$mraidScript</head><body style=\"text-align:center;margin:0\">" +
                    "\n$htmlContent$customScriptCode\n</body></html>"
                )
        }

        // Both quote styles are replaced, which covers the inserted tag as well as any reference
        // that was already in the markup.
        processedAdMarkup = updatedMarkup
            .replace("\"mraid.js\"", "\"$mraidBridgeUrl\"")
            .replace("'mraid.js'", "'$mraidBridgeUrl'")
    }

    companion object
}
