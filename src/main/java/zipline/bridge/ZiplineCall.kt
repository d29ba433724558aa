/*
 * Holds one service call together with its encoded form. serviceNames is copied at construction,
 * and toString shows only the receiver, the function signature and the args.
 */
package zipline.bridge

class ZiplineCall(
    private val serviceName: String,
    public val service: Service,
    private val function: ServiceFunction,
    private val args: List<*>,
    public val encodedCall: String,
    serviceNames: List<String>,
) {
    public val serviceNames: List<String> = serviceNames.toList()

    override fun toString(): String =
        "Call(receiver=$service, function=${function.signature}, args=$args)"
}
