/*
 * A singleton function object that inflates DialogPayRetentionVip1Binding from the given
 * LayoutInflater. It can be passed wherever a (LayoutInflater) -> binding factory is expected.
 */
package com.lansanex.guaziskits.charge

import android.view.LayoutInflater
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip1Binding

object PayRetentionVipDialog1Inflater: (LayoutInflater) -> DialogPayRetentionVip1Binding {

    override fun invoke(inflater: LayoutInflater): DialogPayRetentionVip1Binding {
        return DialogPayRetentionVip1Binding.inflate(inflater)
    }
}
