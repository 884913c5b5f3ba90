/*
 * Exposes FragmentHotNewsBinding inflation as a singleton object, usable anywhere a function
 * taking an inflater, container and attach flag is expected.
 */
package com.lansanex.guaziskits.home.theater

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.FragmentHotNewsBinding

object HotNewsBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentHotNewsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentHotNewsBinding {
        // Passes all arguments straight through, and attachToParent decides whether the view joins
        // container.
        return FragmentHotNewsBinding.inflate(inflater, container, attachToParent)
    }
}
