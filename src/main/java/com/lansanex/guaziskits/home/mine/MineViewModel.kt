/*
 * Exposes three user-info load calls, for base, VIP and gold data.
 */
package com.lansanex.guaziskits.home.mine

import com.lansanex.guaziskits.BaseViewModel

class MineViewModel :  BaseViewModel() {

    fun loadUserBaseInfo() {

    }

    fun loadUserVipInfo() {

    }

    fun loadUserGoldInfo() {

    }
}
