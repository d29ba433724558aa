/*
 * A function object that passes every cause it is invoked with, null included, on to owner.G.
 */
package n0

class FailureCallback(private val owner: U_2.a_2) :
        (Throwable?) -> Unit
{
    override fun invoke(cause: Throwable?)
    {
        owner.G(cause)
    }
}
