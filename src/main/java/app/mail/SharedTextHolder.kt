package app.mail

abstract class SharedTextHolder {
    companion object {
        private var sharedText: String = ""

        fun getSharedText(): String {
            return sharedText
        }

        fun setSharedText(sharedText: String) {
            Companion.sharedText = sharedText
        }
    }
}
