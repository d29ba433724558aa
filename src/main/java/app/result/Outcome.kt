package app.result

/**
 * One of three request states; Failure carries its message text, Cancelled is the user's own stop.
 */
sealed class Outcome {
  object Idle : Outcome() {
  }

  data class Failure(val errorMsg: String) : Outcome()

  object Cancelled : Outcome()
}
