/*
 * Defines the cache key types as a sealed, Parcelable hierarchy with two variants. Simple wraps a
 * single string, while Complex pairs a base string with an optional Size and a map of string
 * parameters. Both variants define value equality and hashing so that separately built keys with
 * the same contents find the same entry. Each variant writes its fields to a Parcel, and its
 * CREATOR reads them back in exactly the same order.
 */
package com.galleza.svgaplayer.memory

import android.os.Parcel
import android.os.Parcelable
import com.galleza.svgaplayer.size.Size

class MemoryCache{
    sealed class Key : Parcelable {

        companion object

        /** Create a [MemoryCache.Key] with no Size or additional values. */
        class Simple(
            val value: String
        ) : MemoryCache.Key() {

            /**
             * Equality is by string value only: two Simple keys built from the same string are
             * equal and hash alike.
             */
            override fun equals(other: Any?) = this === other || other is MemoryCache.Key.Simple && value == other.value

            override fun hashCode() = value.hashCode()

            override fun toString() = "Simple(value=$value)"

            override fun describeContents() = 0

            /**
             * Only the string is written, and createFromParcel reads it back with !!, so a null
             * string in the parcel throws NullPointerException.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<MemoryCache.Key.Simple> {
                    override fun createFromParcel(parcel: Parcel) =
                        MemoryCache.Key.Simple(
                            parcel.readString()!!
                        )

                    override fun newArray(size: Int) = arrayOfNulls<MemoryCache.Key.Simple?>(size)
                }
            }
        }

        /** Create a [MemoryCache.Key] with a [Size] and additional values. */
        class Complex(
            val base: String,
            val size: Size?,
            val parameters: Map<String, String>
        ) : MemoryCache.Key() {

            /**
             * Maps compare by their entries, so two Complex keys whose parameter maps were filled
             * in different orders are still equal.
             */
            override fun equals(other: Any?) = this === other || other is MemoryCache.Key.Complex &&
                    base == other.base &&
                    size == other.size &&
                    parameters == other.parameters

            override fun hashCode(): Int {
                var result = base.hashCode()
                // A null size contributes 0, giving 31 * (31 * base.hashCode() + 0) +
                // parameters.hashCode().
                result = 31 * result + (size?.hashCode() ?: 0)
                result = 31 * result + parameters.hashCode()
                return result
            }

            override fun toString() = "Complex(base=$base, size=$size, parameters=$parameters)"

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeString(base)
                // writeParcelable records a null marker when size is null, so readParcelable
                // restores null rather than failing.
                writeParcelable(size, flags)
                // The entry count goes before the pairs so the reader knows how many key/value
                // strings to consume.
                writeInt(parameters.size)
                parameters.entries.forEach { (key, value) ->
                    writeString(key)
                    writeString(value)
                }
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<MemoryCache.Key.Complex> {
                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        val base = readString()!!
                        // Complex's own class loader is used to resolve the Size class when
                        // unparcelling.
                        val size = readParcelable<Size>(MemoryCache.Key.Complex::class.java.classLoader)
                        val parametersSize = readInt()
                        // The map is pre-sized to the stored count, and LinkedHashMap keeps
                        // entries in the order they were written.
                        val parameters = LinkedHashMap<String, String>(parametersSize)
                        repeat(parametersSize) {
                            // Kotlin evaluates the index before the assigned value, so the key is
                            // read before the value, matching the write order.
                            parameters[readString()!!] = readString()!!
                        }
                        MemoryCache.Key.Complex(base, size, parameters)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<MemoryCache.Key.Complex?>(size)
                }
            }
        }
    }
}
