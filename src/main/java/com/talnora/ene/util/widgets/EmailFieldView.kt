package com.talnora.ene.util.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.cache.AppLocalCache
import app.executors.AppExecutors
import logging.Logger
import app.mail.EmailAddresses
import app.mail.ViewUtils
import com.tokenautocomplete.TokenCompleteTextView
import com.talnora.ene.R
import com.talnora.ene.model.Contact
import com.talnora.ene.model.DeviceContact
import mail.list.ContactsAdapter
import java.util.regex.Pattern

/**
 * Custom view for email input fields that supports token-based email entry and selection.
 *
 * This view extends [TokenCompleteTextView] to provide functionality for autocomplete,
 * email token creation, and token management. It supports email validation, custom token touch listeners,
 * and customization of the token view appearance.
 *
 * @constructor Initializes the [EmailFieldView] with the provided context and attributes.
 * @param context The context of the current state.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr The default style attribute to apply to this view.
 */
class EmailFieldView : TokenCompleteTextView<Contact> {

    /**
     * Enum to represent the type of email field: TO, CC, or BCC.
     */
    enum class EmailFieldType {
        TO,
        CC,
        BCC
    }

    /**
     * Interface for detecting touches on email tokens.
     */
    interface OnTokenTouchListener {
        /**
         * Called when a token is touched.
         *
         * @param fieldType The type of the field (TO, CC, or BCC).
         * @param contact The contact associated with the token.
         * @param x The x-coordinate of the touch.
         * @param y The y-coordinate of the touch.
         */
        fun onTokenTouch(fieldType: EmailFieldType, contact: Contact, x: Float, y: Float)
    }

    /**
     * Regular expression pattern to find email addresses.
     */
    private val emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+")

    private var context: Context? = null
    private var listener: EmailFieldView.OnTokenTouchListener? = null
    private var fieldType: EmailFieldType? = null

    private var contactRepository: AppLocalCache? = null

    /**
     * Completes the text content if it represents a valid email address followed by whitespace.
     *
     * @param text The text to check and potentially complete.
     */
    private fun completeIfValidEmail(text: CharSequence?) {
        if (text != null) {
            val postFirst = text.toString().substring(text.lastIndexOf(",") + 1, text.length).trimStart()
            // Completes only when the text ends in whitespace, so an address becomes a token once
            // a space follows it.
            if (postFirst.trimEnd().length != postFirst.length) {
                if (ViewUtils.isValidEmail(postFirst.trimEnd())) {
                    performCompletion()
                }
            }
        }
    }

    /**
     * Constructor to initialize the view with a context and attributes.
     *
     * @param context The context of the current state.
     * @param attrs The attribute set for the view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initialize(context)
    }

    /**
     * Constructor to initialize the view with a context, attributes, and style.
     *
     * @param context The context of the current state.
     * @param attrs The attribute set for the view.
     * @param defStyleAttr The default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        initialize(context)
    }

    /**
     * Initializes the view with the given context.
     *
     * @param context The context of the current state.
     */
    private fun initialize(context: Context) {
        configure()
        contactRepository = AppLocalCache(context, AppExecutors())
        setAdapter(ContactsAdapter(mutableListOf()))
    }

    /**
     * Configures the view for token interaction and appearance.
     */
    private fun configure() {
        allowCollapse(false)
        setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect) // Sets the click behavior for tokens
        performBestGuess(false)
        // Suggestions appear after two typed characters.
        setThreshold(2) // Minimum characters to start autocomplete
        isLongClickable = true // Allows long-click actions
    }

    /**
     * Resets the token selection.
     */
    fun resetSelection() {
        onSelectionChanged(0, 0)
    }

    /**
     * Creates a token from the given text input.
     *
     * @param completionText The text to create a token from.
     * @return A [Contact] object representing the token, or null if the input is invalid.
     */
    override fun defaultObject(completionText: String?): Contact? {

        return if (completionText != null) {
            val email = emailPattern.matcher(completionText)
            if (email.find()) {

                val emailID = email.group(0)
                if (emailID != null) {
                    // With no display name known, the address is used as both name and email.
                    DeviceContact(emailID,emailID)
                } else {
                    null
                }
            } else {
                // Text without an address gives null, so no token is created.
                null
            }
        } else {
            null
        }
    }

    /**
     * Creates the view that displays a token.
     *
     * @param contact The contact object to display.
     * @return A [View] for the token.
     */
    override fun getViewForObject(contact: Contact?): View {
        val l = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with the parent for layout params but not attached. The layout root must be a
        // TokenTextView or the cast below fails.
        val view = l.inflate(R.layout.view_contact_token, parent as ViewGroup, false)
        (view as TokenTextView).text = contact?.displayName
        return view
    }

    /**
     * Checks if the current entry is valid.
     *
     * @return `true` if the entry is valid, `false` otherwise.
     */
    fun isValidEntry(): Boolean {
        // With tokens present, empty trailing text is valid. Without tokens, the whole trimmed
        // text must be an address.
        return if (objects.size > 0) {
            val text = text.toString()
            val postFirst = text.substring(text.lastIndexOf(",") + 1)
            if (postFirst.trim().isNotEmpty()) {
                ViewUtils.isValidEmail(postFirst.trim())
            } else {
                true
            }
        } else {
            ViewUtils.isValidEmail(text.toString().trim())
        }
    }

    /**
     * Looks up the token with the given email address (null if none matches) and passes it to [removeObjectSync].
     *
     * @param email The email address of the token.
     */
    fun selectByEmail(email : String) {
        // Exact, case-sensitive match on email; the first match wins.
        val contact = objects.find { it.email == email }
        removeObjectSync(contact)
    }

    /**
     * Sets the field-specific touch listener.
     *
     * @param emailFieldType The type of email field (TO, CC, BCC).
     * @param listener The token touch listener for this view.
     */
    fun setFieldListener(emailFieldType: EmailFieldType, listener: OnTokenTouchListener) {
        this.listener = listener
        this.fieldType = emailFieldType
    }

    /**
     * Determines whether a token should be ignored, such as when a duplicate is created.
     *
     * @param token The token to check.
     * @return `true` if the token should be ignored, `false` otherwise.
     */
    override fun shouldIgnoreToken(token: Contact?): Boolean {
        // Duplicates are found through Contact equality. A duplicate is dropped and a toast is
        // shown.
        val alreadyExists = objects.contains(token)
        if (alreadyExists)
           Toast.makeText(getContext(), R.string.contact_already_added, Toast.LENGTH_LONG).show()
        return alreadyExists
    }

    /**
     * Sets the list of contacts for autocomplete.
     *
     * @param contacts The list of contacts to set.
     */
    fun setContacts(contacts: List<Contact>) {
        (adapter as ContactsAdapter).updateContacts(contacts)
    }

    /**
     * Returns the tokens as a comma-separated list, followed by the untokenized text if it is a valid email.
     */
    fun getContent():String {
        return if (objects.size > 0) {
            val text = text.toString()
            val postFirst = text.substring(text.lastIndexOf(",") + 1).trim()
            val sb = StringBuilder()
            for (contact in objects) {
                sb.append(EmailAddresses.formatAddress(contact.displayName, contact.email))
                sb.append(",")
            }
            if (postFirst.isNotEmpty()) {
                if (ViewUtils.isValidEmail(postFirst)) {
                    return sb.append(postFirst).toString()
                } else {
                    sb.removeSuffix(",").toString()
                }
            } else {
                 sb.removeSuffix(",").toString()
            }
        } else {
            val postFirst = text.toString().trim()
            if (ViewUtils.isValidEmail(postFirst)) {
                return postFirst
            }
            return ""
        }
    }

    /**
     * Returns the tokens as a comma-separated list, followed by any untokenized text, valid or not.
     */
    fun getContentToCheck():String {
        // Unlike getContent, trailing text is appended even when it is not a valid address.
        return if (objects.size > 0) {
            val text = text.toString()
            val postFirst = text.substring(text.lastIndexOf(",") + 1).trim()
            val sb = StringBuilder()
            for (contact in objects) {
                sb.append(EmailAddresses.formatAddress(contact.displayName, contact.email))
                sb.append(",")
            }
            if (postFirst.isNotEmpty()) {
                    return sb.append(postFirst).toString()
            } else {
                return sb.removeSuffix(",").toString()
            }
        } else {
            // With no tokens, this behaves like getContent: text that is not an address gives "".
            val postFirst = text.toString().trim()
            if (ViewUtils.isValidEmail(postFirst)) {
                return postFirst
            }
            return ""
        }
    }

    /**
     * Returns the trimmed text that has not been turned into a token.
     */
    fun getUnTokenize():String {
        // Same split as getContent: everything after the last comma when tokens exist, otherwise
        // the whole text.
        return if (objects.size > 0) {
            val text = text.toString()
            return text.substring(text.lastIndexOf(",") + 1).trim()
        } else {
           return text.toString().trim()
        }
    }

    // Logs instead of crashing when invalidation fails
    override fun invalidate() {
        try {
            super.invalidate()
        } catch (exception: Exception) {
            Logger.error("Exception when invalidating EmailFieldView : $exception")
        }
    }

    /**
     * Handles changes in the text field.
     *
     * @param text The updated text.
     * @param start The start index of the changed text.
     * @param lengthBefore The length before the change.
     * @param lengthAfter The length after the change.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Runs on every edit, after the superclass has handled the change.
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        completeIfValidEmail(text)
    }

    /**
     * Handles touch events on the view.
     *
     * @param event The motion event.
     * @return `true` if the event was consumed, `false` otherwise.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isFocused) {
            // The first touch also gives the field focus.
            requestFocus()
        }
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Get the position of the touch event within the EditText
                val offset = getOffsetForPosition(event.x, event.y)

                // getOffsetForPosition returns -1 when there is no text layout yet.
                if (offset != -1) {
                    // Check if the offset position is within any token span
                    val spans = text.getSpans(offset, offset, TokenCompleteTextView.TokenImageSpan::class.java)
                    if (spans.isNotEmpty()) {
                        // A zero-width range returns the spans covering the offset; only the first
                        // is reported.
                        val tokenSpan = spans[0] // The touched token
                        // Touches on tokens are reported only after setFieldListener has been
                        // called.
                        if (fieldType != null && listener != null) {
                            listener?.onTokenTouch(
                                fieldType!!,
                                tokenSpan.token as Contact,
                                event.rawX,
                                event.rawY
                            )
                        }
                    }
                }
            }
        }

        // The event is always passed on, so the superclass still handles token selection.
        return super.onTouchEvent(event)
    }
}
