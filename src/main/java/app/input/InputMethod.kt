/*
 * Wraps an Int code for two input methods, Touch and Keyboard; toString maps each known code to
 * its name and any other code to "Error".
 */
package app.input

@JvmInline
value class InputMethod private constructor(private val value: Int) {

    companion object {
        val Touch: InputMethod = InputMethod(1)
        val Keyboard: InputMethod = InputMethod(2)
    }

    override fun toString(): String {
        return when (value) {
            Touch.value -> "Touch"
            Keyboard.value -> "Keyboard"
            else -> "Error"
        }
    }
}
