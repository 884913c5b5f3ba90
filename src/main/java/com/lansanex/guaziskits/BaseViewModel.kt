/*
 * ViewModel base whose subclasses also inherit the ProguardKeep marker.
 */
package com.lansanex.guaziskits

import androidx.lifecycle.ViewModel
import com.cylatia.track.ProguardKeep

open class BaseViewModel : ViewModel(), ProguardKeep
