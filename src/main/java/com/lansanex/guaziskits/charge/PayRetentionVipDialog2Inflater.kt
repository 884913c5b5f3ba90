/*
 * A singleton function object that inflates DialogPayRetentionVip2Binding from the given
 * LayoutInflater. It can be passed wherever a (LayoutInflater) -> binding factory is expected.
 */
package com.lansanex.guaziskits.charge

import android.view.LayoutInflater
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip2Binding

object PayRetentionVipDialog2Inflater: (LayoutInflater) -> DialogPayRetentionVip2Binding {

    override fun invoke(inflater: LayoutInflater): DialogPayRetentionVip2Binding {
        return DialogPayRetentionVip2Binding.inflate(inflater)
    }
}
