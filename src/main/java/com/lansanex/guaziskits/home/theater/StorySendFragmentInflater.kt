/*
 * Singleton function object that inflates FragmentStorySendBinding, passing the inflater, optional
 * parent and attach flag straight through wherever a three-argument binding factory is expected.
 */
package com.lansanex.guaziskits.home.theater

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.FragmentStorySendBinding

object StorySendFragmentInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStorySendBinding {
    override operator fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentStorySendBinding {
        return FragmentStorySendBinding.inflate(p1,p2,p3)
    }
}
