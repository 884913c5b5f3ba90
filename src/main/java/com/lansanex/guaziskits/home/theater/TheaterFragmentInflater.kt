/*
 * Singleton function object handed to BaseFragment by TheaterFragment; inflates
 * FragmentTheaterBinding, forwarding inflater, optional parent and attach flag unchanged.
 */
package com.lansanex.guaziskits.home.theater

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.FragmentTheaterBinding

object TheaterFragmentInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTheaterBinding {
    override operator fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentTheaterBinding {
        return FragmentTheaterBinding.inflate(p1,p2,p3)
    }
}
