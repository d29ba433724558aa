package format

/**
 * A part of a format; the formatter classes of this package are its kinds and compose each other.
 */
internal interface Formatter
