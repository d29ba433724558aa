/*
 * Parses JSON shaped like the server's mail-list and mail-body answers with a plain Moshi
 * instance, then runs the app's mappers on the results. The header test maps three list entries
 * through MailHeaderMapper, built for the signed-in account, and checks the fields a list row
 * shows. The body tests take a mail through MailBodyMapper both ways: fromModel builds the stored
 * row from the parsed mail, its list header row and its folder, toModel reads that row back, and
 * fromBodyEntityToModelUi builds what the detail screen shows.
 */
package com.talnora.ene.model.mapper

import com.squareup.moshi.Moshi
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.response.MailBodyResponse
import com.talnora.ene.model.response.MailResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The server's mail lists and bodies, read by the Moshi adapters and mapped by the program's mappers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailMappingTest {
    /**
     * No adapter factories are added, so parsing relies on adapters the model classes provide.
     */
    private val moshi = Moshi.Builder().build()
    /**
     * The account the header mapper treats as the user's own: recipient of the inbox entry, sender
     * of the draft.
     */
    private val account = "me@mail.example"

    /**
     * Builds one list entry holding every field the adapter reads; flags is the raw content of the
     * flagsList array, and extra is spliced in before the closing brace to add optional fields
     * such as unread and flagged.
     */
    private fun header(folder: String, id: Long, from: String, to: String, flags: String, extra: String = "") =
        """{"id":{"folder":"$folder","msgId":$id},"priority":3,"subject":"Subject $id","from":"$from","to":"$to",
            "cc":"","cci":"","replyTo":"","phoneTo":"","size":120,"date":"2020-03-01T09:30:00","replied":true,
            "forwarded":false,"spamRating":"NONE","hasAttachment":false,"isCalendarEvent":false,
            "isNewsletter":false,"context":"","offline":false,"bimiIndicator":"","isPolled":false,
            "polledEmail":"","isAttachmentHighlight":"","flagsList":[$flags]$extra}"""

    @Test
    fun listHeadersBecomeRowsWithTheirFlagsSenderAndDate() {
        // Inside the ${} these are ordinary Kotlin strings, so \\\" becomes \" in the JSON text
        // and a plain quote after parsing, and \$ stops the dollar from starting a template.
        val json = """{"response":{"folder":"SF_INBOX","nbMails":3,"mailHeader":[
            ${header("SF_INBOX", 7, "\\\"Ann Lee\\\" <ann@mail.example>", account, "\"\$isSuiviColis\"", ",\"unread\":true,\"flagged\":true")},
            ${header("SF_DRAFT", 8, account, "bob@mail.example,carl@mail.example", "")},
            ${header("VF_newsletter", 9, "news@shop.example", account, "")}],
            "status":{"code":0,"mnemo":"OK"}}}"""

        val headers = moshi.adapter(MailResponse::class.java).fromJson(json)!!.mailHeaderEntity.mailHeader!!
        // Destructuring relies on the mapper keeping the input order.
        val (inbox, draft, newsletter) = MailHeaderMapper(account).mailHeadersToModelUis(headers)

        // Only the inbox entry sets unread and flagged, and only it has a flag in flagsList, which
        // is what parcelTracking comes from; replied is true in every entry, hence
        // repliedOrForwarded.
        assertTrue(inbox.unread && inbox.flagged && inbox.repliedOrForwarded && inbox.parcelTracking)
        // The quoted display name comes out without quotes or address, and the initials take the
        // first letter of each word: Ann Lee gives AL.
        assertEquals("Ann Lee", inbox.formattedFrom)
        assertEquals("AL", inbox.senderInitials)
        assertEquals("03/01/2020", inbox.formattedDate)
        // Every entry sends an empty polledEmail; an ordinary folder gives the account, a VF_
        // folder the account, a semicolon and the rest of the folder name, as the newsletter
        // assertion shows.
        assertEquals(account, inbox.polledEmail)
        // A draft shows its recipients instead of the sender.
        assertFalse(draft.unread || draft.parcelTracking)
        // The comma-separated recipients come out joined by a comma and a space.
        assertEquals("bob@mail.example, carl@mail.example", draft.formattedFrom)
        assertEquals("$account;newsletter", newsletter.polledEmail)
    }

    @Test
    fun bodyWithInlineImagesIsStoredAndShown() {
        val json = """{"response":{"mail":{"header":{"id":{"folder":"SF_INBOX","msgId":7},"priority":3,
            "subject":"Photos","fromList":{"froms":["\"Ann Lee\" <ann@mail.example>"]},"toList":{"tos":["$account"]},
            "ccList":{"ccs":[]},"cciList":{"ccis":[]},"replyToList":{"replyTos":[]},"phoneTo":"","size":900,
            "date":"2020-03-01T09:30:00","unread":false,"flagged":false,"replied":false,"forwarded":false,
            "spamRating":"NONE","hasAttachment":true,"isCalendarEvent":false,"context":"","offline":false,
            "cloudShareId":"","messageType":"","askMDN":true},
            "headerProperty":[{"name":"X-Mailer","value":"stub"}],
            "attachment":[{"attachmentId":"0","attachmentName":"report.pdf","attachmentLink":"http://localhost/download/mail/7/0",
              "attachmentSize":300,"mimeType":"application/pdf","rank":"0"}],
            "next":0,"previous":0,"message":"<p>Hi</p><img src=\"http://localhost/download/mail/7/1\">",
            "isPhishing":false,"allPjColonneLink":"","askMDN":false},
            "status":{"code":0,"mnemo":"OK"}}}"""
        // The body's own askMDN is false while its header's is true; both the stored and the shown
        // values below come out true.
        val entity = moshi.adapter(MailBodyResponse::class.java).fromJson(json)!!.mailBodyResponseEntity.mail!!
        val mapper = MailBodyMapper()
        // A list row already marked polled; fromModel keeps it as the stored body's header, so
        // isPolled carries over.
        val row = MailHeaderDb().apply { isPolled = true; flagsList.add("POLLED") }

        // The folder passed in builds the ids: SF_INBOX with msgId 7 gives SF_INBOX_7, and each
        // attachment id starts with that plus an underscore.
        val stored = mapper.fromModel(entity, row, "SF_INBOX")
        val shown = mapper.fromBodyEntityToModelUi(mapper.toModel(stored), askMDNFromHeader = true)

        assertEquals("SF_INBOX_7", stored.uniqueId)
        assertTrue(stored.askMDN && stored.header!!.isPolled)
        assertTrue(stored.attachment.single().attachmentId.startsWith("SF_INBOX_7_"))
        assertEquals(entity.message, shown.message)
        // headerProperty arrives as a list of name/value objects and is shown as a map.
        assertEquals(mapOf("X-Mailer" to "stub"), shown.headerProperty)
        assertEquals(listOf("report.pdf"), shown.attachment!!.map { it.attachmentName })
        assertTrue(shown.askMDN)
        assertEquals("Ann Lee", shown.header!!.formattedFrom)
        assertEquals("03/01/2020", shown.header!!.formattedDate)
    }

    @Test
    fun recipientsOfAStoredBodyReadBackAsSent() {
        val json = """{"response":{"mail":{"header":{"id":{"folder":"SF_INBOX","msgId":7},"priority":3,
            "subject":"Lunch","fromList":{"froms":["ann@mail.example"]},
            "toList":{"tos":["\"Bob Ray\" <bob@mail.example>","\"Carl\" <carl@mail.example>","$account"]},
            "ccList":{"ccs":[]},"cciList":{"ccis":[]},"replyToList":{"replyTos":[]},"phoneTo":"","size":900,
            "date":"2020-03-01T09:30:00","unread":false,"flagged":false,"replied":false,"forwarded":false,
            "spamRating":"NONE","hasAttachment":false,"isCalendarEvent":false,"context":"","offline":false,
            "cloudShareId":"","messageType":"","askMDN":false},
            "headerProperty":[],"attachment":[],"next":0,"previous":0,"message":"<p>Hi</p>",
            "isPhishing":false,"allPjColonneLink":"","askMDN":false},
            "status":{"code":0,"mnemo":"OK"}}}"""
        val entity = moshi.adapter(MailBodyResponse::class.java).fromJson(json)!!.mailBodyResponseEntity.mail!!
        val mapper = MailBodyMapper()

        // A round trip through the stored row: the three recipients must come back as the same
        // strings, quotes and display names kept, in order.
        val read = mapper.toModel(mapper.fromModel(entity, MailHeaderDb(), "SF_INBOX"))

        assertEquals(listOf("\"Bob Ray\" <bob@mail.example>", "\"Carl\" <carl@mail.example>", account), read!!.header!!.toList.tos)
    }
}
