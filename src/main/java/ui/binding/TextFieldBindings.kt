/*
 * Binding adapters for input fields: they pass contacts to an EmailFieldView, add a focus
 * listener, show error text and update text without disturbing typing.
 */
@file:JvmName("TextFieldBindings")

package ui.binding

import android.view.View
import android.widget.EditText
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout
import com.talnora.ene.model.Contact
import com.talnora.ene.util.widgets.EmailFieldView

@BindingAdapter(value = ["contacts"], requireAll = false)
fun setEmailList(view: EmailFieldView, contacts: List<Contact>?) {
    contacts?.let {
        view.setContacts(it)
    }
}

@BindingAdapter(value = ["onFocusAddChangeListener"], requireAll = false)
fun setOnFocusChangeListenerIfUnset(editText: EditText, onFocusAddChangeListener: View.OnFocusChangeListener) {
    // An existing focus listener is kept; the bound one is set only when the field has none.
    if (editText.onFocusChangeListener == null) {
        editText.onFocusChangeListener = onFocusAddChangeListener
    }
}

@BindingAdapter(value = ["errorText"], requireAll = false)
fun setErrorText(editText: TextInputLayout, errorText: Any?) {
    // Null clears the error and an Int is read as a string resource id. Any other value is cast to
    // String, so other types throw ClassCastException.
    if (errorText == null) {
        editText.error = null
    } else if (errorText is Int) {
        editText.error = editText.context.getString(errorText)
    } else {
        editText.error = errorText as String
    }
}

@BindingAdapter(value = ["textIfChanged"])
fun setTextIfChanged(editText: EditText, text: CharSequence?) {
    // Updates only when the field holds different text, so a matching value
    // never resets typing. The cursor then moves to the end.
    if ((text != null) && (editText.text.toString() != text.toString())) {
        editText.setText(text)
        // The length is taken from the new text, which is now the field's content, so the cursor
        // index is always in range.
        editText.setSelection(text.length)
    }
}
