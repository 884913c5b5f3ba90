/*
 * Holds one purchasable recharge tier as an immutable data record and lets a recycler list show it
 * as a row.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep
import app.ui.recycler.RecyclerItem

/**
 * charge_deadline_time and is_bottom_charge have no defaults, so every construction must pass
 * them.
 */
data class PaymentsBean(
    val id: Int = 0,
    val num: Int = 0,
    val sys_num: Int = 0,
    val pay_money: Float = 0.0f,
    val origin_money: Float = 0.0f,
    val desc: String = "",
    val active_desc: String = "",
    val type: Int = 0,
    val product_id: String = "",
    val charge_deadline_time: Long,
    val hightlight: Int = 0,
    val icon: String = "",
    val describe: String = "",
    val menu_id: Int = 0,
    val charge_text: String = "",
    val retention_txt: String = "",
    val menu_type: Int = 0,
    val highlight_pic_url: String = "",
    val is_bottom_charge: Boolean,
    val is_default_select : Boolean = false,
    val vip_label_txt : String = ""
) : ProguardKeep, RecyclerItem{
    // Fixed values: every tier is one row type.
    override fun getItemType(): Int = -101
    override fun getItemId(): Long = 0L

    /**
     * Because skitId is declared in the body, it is mutable and left out of equals, hashCode,
     * toString and copy, so a copied tier starts again at -1.
     */
    var skitId: Int = -1
}
