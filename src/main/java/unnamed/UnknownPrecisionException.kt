package unnamed

/**
 * isInexact throws this for a precision outside its three handled values.
 */
internal open class UnknownPrecisionException : RuntimeException()
