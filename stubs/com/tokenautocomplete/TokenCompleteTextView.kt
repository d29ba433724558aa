// Stand-in for the token autocomplete library's text view (the registry serves only versions built
// on the old support library, which this AndroidX app can't load). Written from its one caller,
// EmailFieldView: a text field whose finished entries become tokens drawn by their own views, ahead
// of the free text still being typed. Tokens come first, then one ", ", then the free text.
package com.tokenautocomplete

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

abstract class TokenCompleteTextView<T> : AppCompatAutoCompleteTextView {

    /**
     * The library's enum also has None, Delete and Select; only SelectDeselect exists here, and a
     * tap on a token just toggles its selection.
     */
    enum class TokenClickStyle { SelectDeselect }

    /** One token: the span over its placeholder character, drawn as the token's view. */
    class TokenImageSpan(val view: View, val token: Any?) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            if (fm != null) {
                val metrics = paint.fontMetricsInt
                val extra = view.measuredHeight - (metrics.descent - metrics.ascent)
                fm.ascent = metrics.ascent - extra / 2
                fm.descent = metrics.descent + (extra - extra / 2)
                fm.top = fm.ascent
                fm.bottom = fm.descent
            }
            return view.measuredWidth
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.save()
            canvas.translate(x, (bottom - view.measuredHeight).toFloat())
            view.draw(canvas)
            canvas.restore()
        }
    }

    private var clickStyle: TokenClickStyle? = null
    private var collapse = true
    private var bestGuess = true
    private var picked: Any? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected abstract fun defaultObject(completionText: String?): T?

    protected abstract fun getViewForObject(contact: T?): View

    /** A token that this returns true for is not added. */
    open fun shouldIgnoreToken(token: T?): Boolean = false

    fun setTokenClickStyle(style: TokenClickStyle) {
        clickStyle = style
    }

    /** Tokens are never folded into a count here; false keeps it so. */
    fun allowCollapse(allow: Boolean) {
        collapse = allow
    }

    /** With a best guess, completing takes the first suggestion instead of the typed text. */
    fun performBestGuess(guess: Boolean) {
        bestGuess = guess
    }

    /** The tokens, in the order they stand in the field. */
    val objects: List<T>
        get() = spans().map {
            @Suppress("UNCHECKED_CAST")
            it.token as T
        }

    private fun spans(): List<TokenImageSpan> {
        val text = text ?: return emptyList()
        return text.getSpans(0, text.length, TokenImageSpan::class.java).sortedBy { text.getSpanStart(it) }
    }

    /** The text typed after the tokens. */
    private fun freeText(): String {
        val text = text?.toString().orEmpty()
        return if (spans().isEmpty()) text else text.substring(text.indexOf(",") + 1)
    }

    /**
     * Only a completion from the keyboard or the list reaches here. Unlike the library, where
     * typing a split character (a comma or semicolon by default) turns the text into a token as it
     * is typed, a comma typed here stays plain text.
     */
    override fun performCompletion() {
        val free = freeText().trim()
        val token = if (bestGuess && adapter != null && adapter.count > 0 && isPopupShowing) {
            @Suppress("UNCHECKED_CAST")
            adapter.getItem(0) as T?
        } else {
            defaultObject(free)
        }
        dismissDropDown()
        addToken(token)
    }

    override fun convertSelectionToString(selectedItem: Any?): CharSequence {
        picked = selectedItem
        return super.convertSelectionToString(selectedItem)
    }

    /** A suggestion picked from the list becomes a token. */
    override fun replaceText(text: CharSequence?) {
        @Suppress("UNCHECKED_CAST")
        addToken(picked as T?)
        picked = null
    }

    override fun enoughToFilter(): Boolean = freeText().trim().length >= threshold

    override fun performFiltering(text: CharSequence?, keyCode: Int) {
        super.performFiltering(freeText().trim(), keyCode)
    }

    private fun addToken(token: T?) {
        if (token == null || shouldIgnoreToken(token)) return
        rebuild(objects + token, "")
    }

    fun removeObjectSync(token: T?) {
        if (token == null) return
        rebuild(objects.filter { it != token }, freeText().trim())
    }

    private fun rebuild(tokens: List<T>, free: String) {
        val text = SpannableStringBuilder()
        tokens.forEach { token ->
            text.append("\u2022")
            text.setSpan(TokenImageSpan(getViewForObject(token), token), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (tokens.isNotEmpty()) text.append(", ")
        text.append(free)
        setText(text)
        setSelection(text.length)
    }

    /** Moving the caret off the tokens deselects them. */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        spans().forEach { it.view.isSelected = false }
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        if (clickStyle == TokenClickStyle.SelectDeselect && event.action == MotionEvent.ACTION_UP) {
            val offset = getOffsetForPosition(event.x, event.y)
            val touched = (text as Editable?)?.getSpans(offset, offset, TokenImageSpan::class.java)?.firstOrNull()
            if (touched != null) {
                val selected = !touched.view.isSelected
                spans().forEach { it.view.isSelected = false }
                touched.view.isSelected = selected
                invalidate()
            }
        }
        return handled
    }
}
