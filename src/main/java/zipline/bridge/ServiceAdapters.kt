package zipline.bridge

import calls.ZiplineServiceAdapter
import serialization.Serializer

/** Returns the adapter as its [Serializer] type. */
public fun <T> ZiplineServiceAdapter<T>.toService(): Serializer<T> = this
