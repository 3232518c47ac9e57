// Stand-in for the koptional library (com.gojuno.koptional, not served here): Optional with its
// two cases Some and None, toOptional() and toNullable(), the members this app calls.
package com.gojuno.koptional

/** A value that may be absent, usable where null is not (as an Rx stream element). */
sealed class Optional<out T : Any> {
    /** The value, or null for [None]. */
    abstract fun toNullable(): T?
}

data class Some<out T : Any>(val value: T) : Optional<T>() {
    override fun toNullable(): T = value
}

object None : Optional<Nothing>() {
    override fun toNullable(): Nothing? = null

    override fun toString() = "None"
}

/** [Some] wrapping this value, or [None] when it is null. */
fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)
