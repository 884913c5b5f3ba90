/*
 * Wraps ViewholderStorySendBinding.inflate as a three-argument function object of type Function3,
 * so code that expects a factory taking an inflater, an optional parent and an attach flag can
 * receive this singleton directly.
 */
package com.lansanex.guaziskits.storysend

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.ViewholderStorySendBinding
import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to ViewholderStorySendBinding.inflate, used to create the adapter's view holders.
object InflateStorySendBinding : FunctionReferenceImpl(
    3,
    ViewholderStorySendBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lansanex/guaziskits/databinding/ViewholderStorySendBinding;",
    0,
), Function3<LayoutInflater, ViewGroup?, Boolean, ViewholderStorySendBinding> {
    /**
     * Passes all three arguments straight through; when the flag is true, inflate also attaches
     * the inflated view to the given parent.
     */
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ) = ViewholderStorySendBinding.inflate(p1, p2, p3)
}
