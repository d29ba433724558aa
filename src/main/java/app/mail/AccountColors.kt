/*
 * Picks a display colour for a mail account and converts folder keys between their header form and
 * their query form. getAccountColor turns an email into a lookup key, finds a colour resource in a
 * lazily built map, and otherwise falls back to a hashed entry of a fixed hex palette.
 * createFolderIconDrawable draws a round, bordered icon in that colour. The folder helpers share
 * the "VF_" prefix convention: getHeaderFolderKey adds it from a header's polled email, while
 * normalizeFolder and parseFolderKey strip it or interpret it.
 */
package app.mail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.response.isVirtual

class AccountColors
{
	companion object
	{
		// Each of the three tables is built on first access and then shared by every call.
		private val accountColorMap by lazy { buildAccountColorMap() }
		private val paletteColors by lazy { buildPaletteColors() }
		private val clientDomains by lazy { buildClientDomains() }

		@JvmName("readClientDomains") // the lazy property above already compiles to getClientDomains()
		private fun getClientDomains() = clientDomains
		@JvmName("readPaletteColors") // the lazy property above already compiles to getPaletteColors()
		private fun getPaletteColors() = paletteColors
		@JvmName("readAccountColorMap") // the lazy property above already compiles to getAccountColorMap()
		private fun getAccountColorMap() = accountColorMap

		private fun buildClientDomains(): Array<String> = arrayOf(
			"client-mail.example",
			"demo.client-mail.example",
		)

		// Liste non exhaustive
		private fun buildPaletteColors(): Array<String> = arrayOf(
			"#6f6fed",  // 1
			"#08ca6e",  // 2
			"#ff3399",  // 3
			"#008080",  // 4
			"#ffff00",  // 5
			"#969696",  // 6
			"#ff0000",  // 7
			"#0099ff"   // 8
		)

		// Liste non exhaustive
		private fun buildAccountColorMap(): HashMap<String, Int> = hashMapOf(
			"Main" to R.color.themecolor_account_main,   // Couleur spécifique pour le compte principal
			"ClientBrand" to R.color.themecolor_account_main, // Couleur de la marque
			"sfr.fr" to R.color.themecolor_account_2, // 1
			"yahoo.fr" to R.color.themecolor_account_3, // 2
			"yahoo.com" to R.color.themecolor_account_4, // 3
			"gmail.com" to R.color.themecolor_account_5, // 4
			"outlook.com" to R.color.themecolor_account_6, // 5
			"hotmail.com" to R.color.themecolor_account_7, // 6
			"hotmail.fr" to R.color.themecolor_account_8, // 7
			"laposte.net" to R.color.themecolor_account_9, // 8
			"orange.fr" to R.color.themecolor_account_10, // 9
		)

		// Clé de dossier d'un en-tête : VF_[polledEmail] pour un dossier virtuel, sinon le dossier de l'en-tête
		fun getHeaderFolderKey(mailHeader: MailHeader): String {
			return if (mailHeader.polledEmail.contains(";")) {
				"VF_${mailHeader.polledEmail.substringBefore(";")}"
			} else {
				mailHeader.id.folder
			}
		}

		fun getAccountColor(email: String, isMain: Boolean, context: Context): Int
		{
			val domain = email.substring(email.lastIndexOf("@") + 1)

			// The main account always uses "Main" whatever its domain, brand domains share
			// "ClientBrand", and every other account looks up its bare domain.
			val colorKey = if (!isMain)
			{
				// Gestion spécifique pour les comptes de la marque
				if (getClientDomains().contains(domain))
				{
					"ClientBrand"
				}
				else
				{
					domain
				}
			}
			else
			{
				"Main"
			}

			val accountColorMap = getAccountColorMap()
			val colorResId = accountColorMap[colorKey]

			return if (colorResId != null)
			{
				// Si un ID de couleur correspondant est trouvé dans la Map
				ContextCompat.getColor(context, colorResId)
			}
			else
			{
				// Si aucune couleur n'est trouvée, utilise la palette
				val paletteColors = getPaletteColors()
				// A domain with no map entry always lands on the same palette slot. For example, a
				// hash of 13 gives 13 % 8 = 5, which is "#969696".
				val hash = domain.hashCode()
				val colorHex = paletteColors[Math.abs(hash) % paletteColors.size]
				Color.parseColor(colorHex)
			}
		}

		fun resolveVirtualFolder(folder: String, isPolledEmail: Boolean, isMain: Boolean): String {
			// Polled-email folders become NEWSLETTERS for the main account and PERTINENTS
			// otherwise, and any other folder passes through unchanged.
			return if (isPolledEmail) {
				if (isMain) VirtualFolder.NEWSLETTERS.funcName
				else VirtualFolder.PERTINENTS.funcName
			} else {
				folder
			}
		}

		fun normalizeFolder(folder: String): String {
			return if (folder.startsWith("VF_")) SystemFolder.SF_INBOX.funcName else folder
		}

		fun createFolderIconDrawable(folder: FolderModelUi, context: Context): Drawable
		{
			val drawable = GradientDrawable()
			// The functional name is reduced to an email by EmailAddresses.extractEmail, so the
			// icon gets the same colour as the account.
			val safeColor = getAccountColor(EmailAddresses.extractEmail(folder.functionalName), folder.isMain, context)
			drawable.shape = GradientDrawable.RECTANGLE
			val size = context.resources.getDimensionPixelSize(R.dimen.icon_measure)
			drawable.setSize(size, size)
			// A corner radius of half the side turns the square into a circle.
			drawable.cornerRadius = (size / 2f) // Rond
			// The fill uses alpha 85 of 255, about one third opaque, while the stroke uses the
			// opaque colour, so the border stands out.
			drawable.setColor(ColorUtils.setAlphaComponent(safeColor, 85)) // Remplissage

			val borderWidth = context.resources.getDimensionPixelSize(R.dimen.icon_stroke)
			drawable.setStroke(borderWidth, safeColor) // Bordure

			return drawable
		}


		fun parseFolderKey(folder: String): Pair<String, String>
		{
			val key : String
			var value = folder
			if (value.isVirtual)
			{
				key = "polledEmail"
				value = folder.replace("VF_", "")
			}
			else
			{
				key = "folder"
			}
			return Pair(key,value)
		}

	}
}
