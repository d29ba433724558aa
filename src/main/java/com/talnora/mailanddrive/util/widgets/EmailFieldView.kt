/*
 * Turns typed recipients into contact tokens and serialises them back to a comma-separated address
 * string. Each text change may complete the pending entry; defaultObject turns that text into a
 * DeviceContact, and getViewForObject draws its token. getContent, getContentToCheck and
 * getUnTokenize all treat the text after the first comma as the untokenized remainder, and
 * setContacts feeds the suggestion adapter.
 */
package com.talnora.mailanddrive.util.widgets

import adapters.ContactsAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.laposte.lapostenet.R
import com.tokenautocomplete.TokenCompleteTextView
import com.talnora.mailanddrive.model.Contact
import com.talnora.mailanddrive.model.DeviceContact
import contacts.ContactsProvider
import executors.AppExecutors
import logging.Logger
import utils.EmailAddressFormatter
import utils.KeyboardUtils
import java.util.regex.Pattern

class EmailFieldView : TokenCompleteTextView<Contact> {

    private var contactProvider: ContactsProvider? = null
    private lateinit var context: Context
    private val emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+")

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        setUp(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        setUp(context)
    }

    private fun checkCompletionOnComma(text: CharSequence?) {
        if (text != null) {
            val lastString = text.subSequence(text.indexOf(",")+1, text.length).toString().trimStart()

            val lastMail = lastString.trimEnd()
            if (lastString.length != lastMail.length && KeyboardUtils.isValidEmail(lastMail)) {
                performCompletion()
            }
        }
    }

    private fun setUp(context: Context) {
        configure()
        contactProvider = ContactsProvider(context,
                AppExecutors())
        adapter = ContactsAdapter(arrayListOf())
    }

    private fun configure() {
        s(false)
        setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
        I(false)
        // One typed character is enough to show suggestions.
        threshold = 1
    }

    override fun defaultObject(completionText: String?): Contact? {
        completionText?.let { text ->
            val matcher = emailPattern.matcher(text)
            if (matcher.find()) {
                matcher.group(0)?.apply {
                    return DeviceContact(this, this)
                }
            }
        }

        return null
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        checkCompletionOnComma(text)
    }

    override fun getViewForObject(contact: Contact?): View {
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated against the parent for layout params, but not attached, since attachToRoot is
        // false.
        val view = inflater.inflate(R.layout.view_contact_token, parent as ViewGroup, false) as TokenTextView
        view.setText(contact?.displayName)

        return view
    }

    /**
     * With tokens, returns true when nothing follows the first comma, otherwise whether that
     * remainder is a valid email. Without tokens, returns whether the whole trimmed text is a
     * valid email.
     */
    fun hasPendingText(): Boolean {
        if (objects.size > 0) {
            val textToTokenize = text.toString().substring(
                    text.toString().indexOf(",") + 1)
            if (textToTokenize.trim().isNotEmpty()) {
                return KeyboardUtils.isValidEmail(textToTokenize.trim())
            }
        } else {
            return KeyboardUtils.isValidEmail(text.toString().trim())
        }
        return true
    }

    /**
     * The cast relies on setUp having installed a ContactsAdapter.
     */
    fun setContacts(contacts: List<Contact>) {
        val adapterFieldView = adapter
        (adapterFieldView as ContactsAdapter).updateContacts(contacts)
    }

    fun getContent(): String {
        var completeResult = ""
        if (objects.size > 0) {
            val textToTokenize = text.toString().substring(
                    text.toString().indexOf(",") + 1).trim()

            val builder = StringBuilder()
            for (contact: Contact in objects) {
                builder.append(EmailAddressFormatter.formatAddress(contact.displayName, contact.email))
                builder.append(",")
            }
            completeResult = if (textToTokenize.isNotEmpty() && KeyboardUtils.isValidEmail(textToTokenize)) {
                builder.append(textToTokenize).toString()
            } else {
                builder.removeSuffix(",").toString()
            }
        } else {
            text?.let { fieldViewText ->
                val trimmedFieldViewText = fieldViewText.toString().trim()
                if (KeyboardUtils.isValidEmail(trimmedFieldViewText)) {
                    completeResult = trimmedFieldViewText
                }
            }
        }

        return completeResult
    }

    /**
     * Same as getContent, except the non-empty remainder is appended without validation, so an
     * invalid entry still appears in the result.
     */
    fun getContentToCheck(): String {
        var completeResult = ""
        if (objects.size > 0) {
            val textToTokenize = text.toString().substring(
                    text.toString().indexOf(",") + 1).trim()

            val builder = StringBuilder()
            for (contact: Contact in objects) {
                builder.append(EmailAddressFormatter.formatAddress(contact.displayName,contact.email))
                builder.append(",")
            }
            completeResult = if (textToTokenize.isNotEmpty()) {
                builder.append(textToTokenize).toString()
            } else {
                builder.removeSuffix(",").toString()
            }
        } else {
            text?.let { fieldViewText ->
                val trimmedFieldViewText = fieldViewText.toString().trim()
                if (KeyboardUtils.isValidEmail(trimmedFieldViewText)) {
                    completeResult = trimmedFieldViewText
                }
            }
        }

        return completeResult
    }

    /**
     * Returns only the trimmed remainder after the first comma, or the whole trimmed text when
     * there are no tokens.
     */
    fun getUnTokenize(): String {
        var completeResult = ""
        if (objects.size > 0) {
            val textToTokenize = text.toString().substring(
                    text.toString().indexOf(",") + 1).trim()

            textToTokenize.trim().apply {
                completeResult = toString()
            }
        } else {
            text?.let { fieldViewText ->
                val trimmedFieldViewText = fieldViewText.toString().trim()
                completeResult = trimmedFieldViewText
            }
        }
        return completeResult
    }

    /**
     * Exceptions from the base invalidate are logged and swallowed, not thrown to the caller.
     */
    override fun invalidate() {
        try {
            super.invalidate()
        } catch (exception: Exception) {
            Logger.error("Exception when invalidating EmailFieldView : $exception")
        }
    }
}
