/*
 * Binding adapter for the buttonEnabled layout attribute: the bound Boolean is copied straight
 * into the button's isEnabled.
 */
@file:JvmName("ButtonBindings")

package adapter

import android.widget.Button
import androidx.databinding.BindingAdapter

/**
 * A button that can't be used while its screen is busy (the login's sign-in button during a
 * login) is turned off.
 */
@BindingAdapter("buttonEnabled")
fun setButtonEnabled(button: Button, enabled: Boolean) {
    button.isEnabled = enabled
}
