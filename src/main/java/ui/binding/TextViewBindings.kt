/*
 * Binding adapters that set TextView text, typeface, color, margins and tint, and that build lists
 * of text rows, from layout attributes. Several of them turn a null or empty value into a fixed
 * string resource, while others leave the view unchanged on null.
 */
@file:JvmName("TextViewBindings")

package ui.binding

import app.mail.AttachmentFiles
import app.mail.EmailAddresses
import app.utils.PermissionUtils
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.talnora.ene.R
import com.talnora.ene.util.widgets.DotAnimatedTextView

@BindingAdapter("items")
fun addTextItems(ll: LinearLayout, items: List<SpannableString>?) {
    // The container is cleared on every bind, so a new list replaces the old rows and a null list
    // leaves it empty. Each span gets its own inflated view_item_mail TextView.
    ll.removeAllViews()
    items?.forEach { item ->
        val inflater = LayoutInflater.from(ll.context)
        val tv = inflater.inflate(R.layout.view_item_mail, ll, false) as TextView
        tv.text = item
        ll.addView(tv)
    }
}

@BindingAdapter("addressPollingTextView")
fun setAnimating(view: DotAnimatedTextView, polling: Boolean) {
    // Polling true starts the dot animation, and false stops it.
    if (polling) {
        view.startAnimation()
    } else {
        view.stopAnimation()
    }
}

@BindingAdapter("formattedTitle")
fun setFormattedTitle(view: TextView, title: String) {
    val context: Context = view.context
    // The title serves as a lookup key, and the string it resolves to becomes the text.
    view.text = PermissionUtils.getStringByKey(context, title)
}

@BindingAdapter("formattedResourceText")
fun setFormattedResourceText(view: TextView, resourceId: Int?) {
    // A null value leaves the text unchanged.
    resourceId?.let {
        view.context.resources.run {
            view.text = AttachmentFiles.formatFileSize(it, this)
        }
    }
}

@BindingAdapter("leftMargin")
fun setLeftMargin(view: TextView, margin: Float) {
    // The cast requires LinearLayout parameters. The float margin is truncated, so 12.7 becomes a
    // left margin of 12, and the other margins are kept.
    val params = view.layoutParams as LinearLayout.LayoutParams
    params.setMargins(margin.toInt(), params.topMargin, params.rightMargin, params.bottomMargin)
    view.layoutParams = params
}

@BindingAdapter("selectedStyle")
fun setSelectedStyle(view: TextView, selected: Boolean) {
    view.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    // Selected text is bold in the selected primary color; otherwise it uses normal weight and the
    // plain primary color.
    view.setTextColor(
            when {
                selected -> ContextCompat.getColor(view.context, R.color.themecolor_text_primary_selected)
                else -> ContextCompat.getColor(view.context, R.color.themecolor_text_primary)
            }
    )
}

@BindingAdapter("recipients", "accountName")
fun setRecipientsText(view: TextView, recipients: List<String>?, accountName: String) {
    // Null recipients give empty text. Otherwise the localized "to" label and the joined
    // recipients are separated by one space.
    if (recipients == null) {
        view.text = ""
    } else {
        view.text = String.format(
                "%s %s",
                view.context.resources.getString(R.string.to),
                EmailAddresses.joinRecipients(recipients, accountName, view.context)
        )
    }
}

@BindingAdapter(value = ["hasReceipt"], requireAll = false)
fun setReceiptText(view: TextView, hasReceipt: String?) {
    // Null or empty values fall back to the no_receipt string.
    if (TextUtils.isEmpty(hasReceipt)) {
        view.setText(R.string.no_receipt)
    } else {
        view.text = hasReceipt
    }
}

@BindingAdapter("backgroundTint")
fun setBackgroundTint(textView: TextView, colorResId: Int) {
    when (colorResId) {
        // A value of 0 names no resource, so the current tint is left untouched.
        0 -> return
        else -> applyBackgroundTint(textView, colorResId)
    }
}

private fun applyBackgroundTint(view: TextView, colorId: Int) {
    view.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, colorId))
}

@BindingAdapter("android:text")
fun setSubjectText(view: TextView, subject: String?) {
    // This adapter is registered for android:text with a nullable String, and it shows the
    // no_subject string for null or empty values.
    if (TextUtils.isEmpty(subject)) {
        view.setText(R.string.no_subject)
    } else {
        view.text = subject
    }
}

@BindingAdapter("androidTextRes")
fun setTextFromResId(view: TextView, resId: Int?) {
    resId?.let {
        view.text = view.context.resources.getString(it)
    }
}

@BindingAdapter(value = ["selected", "enabled"], requireAll = false)
fun setStyleAndEnabledColor(view: TextView, selected: Boolean, enabled: Boolean?) {
    view.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    // The typeface always follows selected, but the color changes only when enabled is bound; null
    // leaves the color as it was.
    enabled?.let {
        view.setTextColor(
                if (it) {
                    ContextCompat.getColor(view.context, R.color.themecolor_text_primary)
                } else {
                    ContextCompat.getColor(view.context, R.color.themecolor_disabled)
                }
        )
    }
}
