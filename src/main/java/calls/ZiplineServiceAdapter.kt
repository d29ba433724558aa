package calls

import kotlinx.serialization.KSerializer

/** Serializes references to a service of type [T] across the bridge. */
abstract class ZiplineServiceAdapter<T> : KSerializer<T>
