/*
 * Singleton function object that inflates FragmentTheaterPhotoBinding, forwarding the inflater,
 * optional parent and attach-to-parent flag unchanged to the generated inflate method.
 */
package com.lansanex.guaziskits.home.theater

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.FragmentTheaterPhotoBinding

object TheaterPhotoFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentTheaterPhotoBinding {
    override operator fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentTheaterPhotoBinding {
        return FragmentTheaterPhotoBinding.inflate(p1,p2,p3)
    }
}
