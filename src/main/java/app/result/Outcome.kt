package app.result

/**
 * One of three request states; Error carries its message text.
 */
sealed class Outcome {
  object Idle : Outcome() {
  }

  object Loading : Outcome()

  data class Error(val errorMsg: String) : Outcome()
}
