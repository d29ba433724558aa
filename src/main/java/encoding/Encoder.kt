package encoding

import descriptors.SerialDescriptor
import modules.SerializersModule
import serialization.SerializationStrategy

/**
 * The main class for the encoding part of the library. It's the main abstraction for all encoding/serialization types
 * supported.
 */
public interface Encoder {
    /**
     * The [SerializersModule] instance for this encoder.
     */
    public val serializersModule: SerializersModule

    /**
     * Primitive value encoding functions.
     */
    public fun encodeBoolean(value: Boolean)
    public fun encodeByte(value: Byte)
    public fun encodeShort(value: Short)
    public fun encodeInt(value: Int)
    public fun encodeLong(value: Long)
    public fun encodeFloat(value: Float)
    public fun encodeDouble(value: Double)
    public fun encodeChar(value: Char)
    public fun encodeString(value: String)
    public fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)

    /**
     * Inlining encoding functions.
     */
    public fun encodeInline(descriptor: SerialDescriptor): Encoder

    /**
     * Collections encoding functions.
     */
    public fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder =
        beginStructure(descriptor)

    /**
     * Composites handle encoding functions.
     */
    public fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

    /**
     * Nullish encoding functions.
     * [encodeNullableSerializableValue], [encodeNull] and [encodeNotNullMark] are used when encoding [T?].
     */
    public fun encodeNotNullMark() {}

    public fun encodeNull()

    /**
     * Encode a value of type [T] with [serializer].
     * NOTE: this method is the end-point for calling [SerializationStrategy.serialize]
     */
    public fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        // Every value, including nested ones, reaches its serializer through here, so an override
        // sees the whole tree.
        serializer.serialize(this, value)
    }

    public fun <T> encodeNullableSerializableValue(
        serializer: SerializationStrategy<T>,
        value: T?,
    ) {
        // A nullable descriptor means the serializer handles null itself, so the value is passed
        // through unchanged and no null or not-null marker is written.
        if (serializer.descriptor.isNullable()) {
            @Suppress("UNCHECKED_CAST")
            encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
        } else if (value == null) {
            // A null value with a non-nullable serializer is written as a bare null marker, so the
            // serializer is never called with null.
            encodeNull()
        } else {
            // This runs before a present value. The default is a no-op, so only formats that need
            // a presence flag must override it.
            encodeNotNullMark()
            encodeSerializableValue(serializer, value)
        }
    }
}
