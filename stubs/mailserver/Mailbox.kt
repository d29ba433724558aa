package mailserver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

/*
 * Stand-in for the mail backend (not the product's server): the in-memory state of one account,
 * written from the app's Retrofit interfaces and response models. MailServer serves it over HTTP.
 */

class Folder(var functionalName: String, var name: String, var father: String = "")

class Attachment(val name: String, val type: String, val bytes: ByteArray, val cid: String? = null)

/** A mail; its addresses are written as the backend sends them: `"Name" <address>` or the bare address. */
class Mail(
    var folder: String,
    var uid: Long,
    val from: String,
    val to: List<String>,
    val subject: String,
    val body: String,
    val cc: List<String> = emptyList(),
    val bcc: List<String> = emptyList(),
    val date: Long = System.currentTimeMillis(),
    var unread: Boolean = true,
    var flagged: Boolean = false,
    var newsletter: Boolean = false,
    var askMdn: Boolean = false,
    val priority: Int = 3,
    val attachments: List<Attachment> = emptyList(),
) {
    var replied = false
    var forwarded = false
    var phishing = false
    val files get() = attachments.filter { it.cid == null }
}

class Signature(val id: Long, var name: String, var html: String, var text: String, var default: Boolean) {
    val images = ArrayList<Attachment?>()
}

class Share(val key: String, var name: String, val objectKeys: MutableList<String>, val ttl: String, val created: Long)

class Mailbox(val email: String, var password: String, var displayName: String) {
    /** When set, the sign-in refuses this mnemo (NOT_MIGRATED, TEMPORARY_ACCOUNT ...). */
    var refusal = ""
    val folders = LinkedHashMap<String, Folder>()
    /** Read by callers on other threads while the server's threads change it. */
    val mails = CopyOnWriteArrayList<Mail>()
    /** Composition spaces: the attachments of a mail being written, by csid. */
    val spaces = HashMap<String, MutableList<Attachment>>()
    val signatures = ArrayList<Signature>()
    /** The images uploaded for a signature being written, before the add gives it an id. */
    val newSignature = Signature(0, "", "", "", false)
    val aliases = ArrayList<String>()
    val contacts = ArrayList<Map<String, Any>>()
    val prefs = LinkedHashMap<String, LinkedHashMap<String, String>>()
    val externalAccounts = ArrayList<MutableMap<String, Any>>()
    val shares = LinkedHashMap<String, Share>()
    /** The drive's stored files, by key (the big files that a share link hands out). */
    val objects = LinkedHashMap<String, Attachment>()
    val adEvents = ArrayList<Map<String, String>>()
    /** Devices that get this account's notifications: push id to "migrated". */
    val pushIds = LinkedHashMap<String, Boolean>()
    private var lastId = 0L

    init {
        SYSTEM.forEach { (functional, name) -> folders[functional] = Folder(functional, name) }
    }

    fun nextId() = ++lastId

    fun add(mail: Mail): Mail = mail.also { it.uid = nextId(); mails += it }

    /** A mail by its folder and uid; a virtual folder's mails are named by that folder too. */
    fun mail(folder: String, uid: Long) =
        mails.firstOrNull { it.uid == uid && (it.folder == folder || folder.startsWith("VF_") && it in inFolder(folder)) }

    /** Mails of a folder, newest first; virtual and category folders gather them from all. */
    fun inFolder(folder: String): List<Mail> = mails.filter {
        when (folder) {
            "VF_unread" -> it.unread && it.folder != TRASH && it.folder != JUNK
            "VF_flagged" -> it.flagged
            "VF_newsletter", "VF_newsletter2" -> it.newsletter && it.folder == INBOX
            "VF_pertinent" -> !it.newsletter && it.folder == INBOX
            else -> it.folder == folder
        }
    }.sortedByDescending { it.date }

    /** Moves a mail, which gets a new uid in its new folder as an IMAP server gives. */
    fun move(mail: Mail, dest: String): Long {
        mail.folder = dest
        mail.uid = nextId()
        return mail.uid
    }

    fun addFolder(name: String, parent: String?): Folder {
        val functional = if (parent.isNullOrEmpty()) "UF_$name" else "$parent$SEPARATOR$name"
        return Folder(functional, name, parent.orEmpty()).also { folders[functional] = it }
    }

    /** The display names of a folder and of the folders above it, joined by the separator. */
    fun namePath(functional: String): String = folders[functional]?.let { f ->
        if (f.father.isEmpty()) f.name else namePath(f.father) + SEPARATOR + f.name
    }.orEmpty()

    /** A folder with all its sub-folders. */
    fun tree(functional: String) = folders.keys.filter { it == functional || it.startsWith(functional + SEPARATOR) }

    companion object {
        const val INBOX = "SF_INBOX"
        const val DRAFT = "SF_DRAFT"
        const val OUTBOX = "SF_OUTBOX"
        const val JUNK = "SF_JUNK"
        const val TRASH = "SF_TRASH"
        const val SEPARATOR = "/"
        val SYSTEM = listOf(INBOX to "Inbox", DRAFT to "Drafts", OUTBOX to "Sent", JUNK to "Spam",
            TRASH to "Trash", "SF_ARCHIVES" to "Archives")

        fun date(time: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

        /** The account that the Launcher and the tests sign in with, with a few mails to show. */
        fun sample(): Mailbox = Mailbox("user@mail.example", "secret", "Sample User").apply {
            aliases += "alias@mail.example"
            val work = addFolder("Work", null)
            addFolder("Projects", work.functionalName)
            val hour = 3_600_000L
            val now = System.currentTimeMillis()
            add(Mail(INBOX, 0, "\"Ann\" <ann@example.org>", listOf(email), "Welcome",
                "<p>Welcome to your mailbox.</p>", date = now - 5 * hour))
            add(Mail(INBOX, 0, "\"Bob\" <bob@example.org>", listOf(email), "Report",
                "<p>The report is attached.</p><img src=\"cid:logo\">", date = now - 3 * hour, askMdn = true,
                attachments = listOf(Attachment("report.pdf", "application/pdf", "%PDF-1.4 report".toByteArray()),
                    Attachment("logo.png", "image/png", byteArrayOf(1, 2, 3), cid = "logo"))))
            add(Mail(INBOX, 0, "\"News\" <news@example.org>", listOf(email), "Weekly news",
                "<p>This week's news.</p>", date = now - hour, newsletter = true))
            add(Mail(work.functionalName, 0, "\"Carol\" <carol@example.org>", listOf(email), "Planning",
                "<p>Planning for next week.</p>", date = now - 2 * hour, unread = false, flagged = true))
            add(Mail(DRAFT, 0, email, listOf("dan@example.org"), "Unfinished", "<p>Draft text</p>",
                unread = false, date = now - 4 * hour))
            signatures += Signature(nextId(), "Default", "<p>Regards</p>", "Regards", true)
            contacts += mapOf("id" to mapOf("idContact" to 1, "idAB" to 1), "isGroup" to false,
                "email1" to "ann@example.org", "email2" to "", "emailPref" to 1, "gsmPhone" to "",
                "nickname" to "", "surname" to "Smith", "firstName" to "Ann", "workEmail1" to "",
                "workEmail2" to "", "preferedPhone" to "", "photo" to "", "groups" to "")
            prefs["DISPLAY"] = linkedMapOf("useVirtualFolder" to "false")
        }
    }
}
