/*
 * A singleton function object that inflates DialogPayRetentionVip3Binding from the given
 * LayoutInflater. It can be passed wherever a (LayoutInflater) -> binding factory is expected.
 */
package com.lansanex.guaziskits.charge

import android.view.LayoutInflater
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip3Binding

object PayRetentionVipDialog3Inflater: (LayoutInflater) -> DialogPayRetentionVip3Binding {

    override fun invoke(inflater: LayoutInflater): DialogPayRetentionVip3Binding {
        return DialogPayRetentionVip3Binding.inflate(inflater)
    }
}
