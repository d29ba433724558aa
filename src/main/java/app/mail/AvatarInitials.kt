/*
 * Derives up-to-two-letter avatar initials and a color resource from a contact name. Both depend
 * only on the name string, so repeated calls for the same sender always agree.
 */
package app.mail

import com.talnora.ene.R
import java.util.Locale

object AvatarInitials {

    private val SENDER_COLORS = arrayOf(
        R.color.sender_initials_0,
        R.color.sender_initials_1,
        R.color.sender_initials_2,
        R.color.sender_initials_3,
        R.color.sender_initials_4,
        R.color.sender_initials_5,
        R.color.sender_initials_6,
        R.color.sender_initials_7,
        R.color.sender_initials_8,
        R.color.sender_initials_9
    )

    /**
     * Drops double quotes and takes the first character of at most the first two space-separated
     * words, so "\"ann lee smith\"" gives "AL". An empty word adds nothing, so an empty name gives
     * "".
     */
    fun initialsOf(name: String): String {
        val stripped = name.replace("\"", "").trim()
        val parts = stripped.split(" ").take(2)
        return parts
            .map { word -> if (word.isNotEmpty()) word[0] else "" }
            .joinToString("")
            .uppercase(Locale.ROOT)
    }

    fun colorFor(contactName: String): Int {
        val letters = contactName.uppercase(Locale.ROOT)
            .filter { it in 'A'..'Z' }
        // Sum of alphabet positions (A = 1) selects the color
        val index = letters.sumOf { it - '@' }
        // Subtracting '@' maps 'A'..'Z' to 1..26, so "Bo" sums 2 + 15 = 17 and 17 % 10 picks
        // sender_initials_7. A name with no Latin letters sums to 0 and picks the first color.
        return SENDER_COLORS[index % SENDER_COLORS.size]
    }
}
