package n0

import Ja.Y_2

// fails the awaiting continuation with r_2 once the delay has passed
suspend fun resumeAfterDelay(delay: Long, owner: U_2.a_2)
{
    // The wait is split into delay - 1 and then 1, totalling delay.
    Y_2.b(delay - 1)
    Y_2.b(1)
    U_2.a_2.y(owner)
            ?.resumeWith(Result.failure(r_2(delay)))
}
