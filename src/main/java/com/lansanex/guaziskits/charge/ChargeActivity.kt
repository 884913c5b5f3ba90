/*
 * Opens the charge screen on a page chosen by an int extra and shows the gold and VIP pages in a
 * pager. Two tabs follow the pager both ways: a click moves the pager, and a page change marks the
 * tab. A pay dialog on either page can call back here for the retention offer.
 */
package com.lansanex.guaziskits.charge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cylatia.base.activity.BaseActivity
import com.lansanex.guaziskits.databinding.ActivityChargeBinding

/**
 * 充值中心：金币充值（ChargeGoldFragment）和会员（ChargeVipFragment）两页。
 * Only the page on screen is resumed, so only it answers the retention info its pay dialog asked for.
 */
class ChargeActivity : BaseActivity<ActivityChargeBinding>(ActivityChargeBinding::inflate) {

    companion object {
        private const val TYPE_KEY = "CHARGE_TYPE_KEY"

        /** type 0 opens the gold page, 1 the VIP page (which then offers its first tier). */
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, ChargeActivity::class.java).putExtra(TYPE_KEY, type)
            // An Activity can start another activity in its own task. Any other context, such as
            // the application, needs FLAG_ACTIVITY_NEW_TASK to start one.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = getBinding() ?: return
        // The type is clamped, so 7 opens the VIP page, -3 the gold page, and a missing extra the
        // gold page.
        val type = intent.getIntExtra(TYPE_KEY, 0).coerceIn(0, 1)
        // Both pages are built up front. The VIP page receives the clamped type under
        // CHARGE_FROM_KEY, so it sees 1 when the screen opens on VIP and 0 when it opens on gold.
        val pages = listOf<Fragment>(
            ChargeGoldFragment(),
            ChargeVipFragment().apply { arguments = bundleOf("CHARGE_FROM_KEY" to type) }
        )
        // getItem returns the prebuilt instances, so the page order must match the tab order in
        // tabs.
        binding.pager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        val tabs = listOf(binding.goldTab, binding.vipTab)
        // Marks only the tab at index as selected; select(1) clears goldTab and sets vipTab.
        val select = { index: Int -> tabs.forEachIndexed { i, tab -> tab.isSelected = i == index } }
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // A tab click only moves the pager, and the page listener above then updates the tab
        // state.
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { binding.pager.currentItem = i } }
        binding.backIcon.setOnClickListener { finish() }
        binding.pager.currentItem = type
        // With type 0 the pager item does not change, so no page-selected event arrives. The
        // direct call sets the tab state in every case.
        select(type)
    }

    /** Shows the retention offer for a payment left unpaid on one of the pages (code 0 gold, 1 VIP). */
    fun showRetentionDialog(code: Int, list: PayRetentionList, payment: PaymentsBean) {
        // from 5: the charge page outside a skit
        showNewPayRetentionDialog(this, payment, list, code, isVariantFour = true, from = 5)
    }
}
