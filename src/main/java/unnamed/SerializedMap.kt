/*
 * Stores a Map through Java serialization. writeExternal writes a zero flags byte, the entry
 * count, then each key and value as objects, and readExternal checks that layout and rebuilds the
 * map. readResolve returns the map itself, so deserializing yields a Map rather than this wrapper.
 */
package unnamed

import java.io.Externalizable
import java.io.IOException
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

class SerializedMap : Externalizable {
    @JvmField
    var map: Map<*, *>

    // a public no-arg constructor is required for Externalizable class
    @Suppress("unused")
    constructor() {
        map = emptyMap<Any, Any>()
    }

    constructor(map: Map<*, *>) {
        this.map = map
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte()
        if (flags.toInt() != 0) {
            throw InvalidObjectException("Unsupported flags value: $flags")
        }
        val size = input.readInt()
        // A negative count is rejected here with InvalidObjectException instead of reaching
        // buildMap as a capacity.
        if (size < 0) {
            throw InvalidObjectException("Illegal size value: $size.")
        }
        map = buildMap<Any?, Any?>(size) {
            for (i in 0..<size) {
                // Keys and values are read in the order they were written, and a repeated key
                // keeps its last value.
                put(input.readObject(), input.readObject())
            }
        }
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0)
        output.writeInt(map.size)
        for (entry in map.entries) {
            output.writeObject(entry.key)
            output.writeObject(entry.value)
        }
    }

    private fun readResolve(): Any {
        return map
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
