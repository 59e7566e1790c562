/*
 * Bitwise and, or, xor and not for Byte and Short, each done by widening to Int, applying the Int
 * operator and narrowing back.
 */
package app.math

inline infix fun Byte.andByte(other: Byte): Byte =
    (this.toInt() and other.toInt()).toByte()

inline infix fun Short.andShort(other: Short): Short =
    (this.toInt() and other.toInt()).toShort()

/**
 * Narrowing keeps the low bits, so invByte of 0 gives -1.
 */
inline fun Byte.invByte() = toInt().inv().toByte()

inline fun Short.invShort() = toInt().inv().toShort()

inline infix fun Byte.orByte(other: Byte): Byte =
    (this.toInt() or other.toInt()).toByte()

inline infix fun Short.orShort(other: Short): Short =
    (this.toInt() or other.toInt()).toShort()

inline infix fun Byte.xorByte(other: Byte): Byte =
    (this.toInt() xor other.toInt()).toByte()

inline infix fun Short.xorShort(other: Short): Short =
    (this.toInt() xor other.toInt()).toShort()
