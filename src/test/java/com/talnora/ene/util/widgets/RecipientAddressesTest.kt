/*
 * Builds an EmailFieldView in a themed AppCompatActivity and types into it to see which entries
 * become recipients, then parses a mailto URI through MailtoParams. getContent joins only accepted
 * addresses with commas, getContentToCheck also keeps refused text, and isValidEntry is false when
 * text is refused or nothing was entered.
 */
package com.talnora.ene.util.widgets

import android.net.Uri
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.mail.MailtoParams
import com.talnora.ene.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How the composer reads the addresses of a recipient field and of a mailto: link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecipientAddressesTest {

    private fun field(): EmailFieldView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // The theme is set before the field is constructed, so the field is built under AppTheme.
        activity.setTheme(R.style.AppTheme)
        val field = EmailFieldView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(FrameLayout(activity).apply { addView(field) })
        return field
    }

    @Test
    fun anAddressFollowedByASpaceBecomesARecipient() {
        val to = field()
        // The trailing space turns each address into a recipient object; append adds the second
        // after the first.
        to.setText("bob@mail.example ")
        to.append("ann@mail.example ")

        assertEquals(2, to.objects.size)
        assertEquals("bob@mail.example,ann@mail.example", to.getContent())
        assertTrue(to.isValidEntry())
    }

    @Test
    fun textThatIsNotAnAddressIsRefusedAndLeftOut() {
        val to = field()
        assertFalse(to.isValidEntry())
        assertEquals("", to.getContent())

        to.setText("bob@mail.example ")
        to.append("not an address")
        assertFalse(to.isValidEntry())
        assertEquals("bob@mail.example", to.getContent())
        assertEquals("bob@mail.example,not an address", to.getContentToCheck())

        // setText replaces everything; an address without a top-level domain part is refused,
        // leaving no recipients.
        to.setText("bob@mail")
        assertFalse(to.isValidEntry())
        assertEquals("", to.getContent())
    }

    @Test
    fun aMailtoLinkGivesItsRecipientsSubjectAndBody() {
        // The address in the path and the to= query both count as To, path first; %20 in the body
        // is decoded, and an absent bcc reads as an empty string.
        val params = MailtoParams.parseMailto(
            Uri.parse("mailto:bob@mail.example?to=ann@mail.example&cc=cid@mail.example&subject=Lunch&body=At%20noon"), null
        )
        assertEquals("bob@mail.example,ann@mail.example", params.getTo())
        assertEquals("cid@mail.example", params.getCc())
        assertEquals("", params.getBcc())
        assertEquals("Lunch", params.getSubject())
        assertEquals("At noon", params.getBody())
    }
}
