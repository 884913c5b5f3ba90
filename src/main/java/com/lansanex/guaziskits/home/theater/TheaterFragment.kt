/*
 * Builds a tabbed screen: a ViewPager fed by TabPagerAdapter, with a MagicIndicator tab strip
 * above it. initView sets the status-bar spacer height, attaches the adapter, builds a
 * CommonNavigator whose titles and line indicator read the same list, then binds indicator and
 * pager. tabFragmentList is the single source of tab titles, page count and page fragments, so
 * adding one Pair adds both a title and a page.
 */
package com.lansanex.guaziskits.home.theater

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewbinding.ViewBinding
import app.common.DimenUtils
import app.common.DimensionUtils
import com.cylatia.base.fragment.BaseFragment
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.databinding.FragmentTheaterBinding
import com.lansanex.guaziskits.home.theater.choice.ChoiceFragment
import kotlin.reflect.jvm.jvmName
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 剧场 Fragment
 */
class TheaterFragment : BaseFragment<FragmentTheaterBinding>(TheaterFragmentInflater) {

    /**
     * Fragment instances are created once with this TheaterFragment, so getItem hands back the
     * same object for a position every time.
     */
    private val tabFragmentList: ArrayList<Pair<String, BaseFragment<out ViewBinding>>> =
        arrayListOf(
            Pair("精选", ChoiceFragment()),
        )

    /**
     * Lazy so childFragmentManager is read on first use, not at construction when the fragment is
     * not yet attached and the call would throw.
     */
    val adapter: TabPagerAdapter by lazy {
        TabPagerAdapter(childFragmentManager, tabFragmentList)
    }

    override fun initView() {
        initViewPagerAndIndicator()
    }

    /**
     * 初始化 ViewPage 和对应的 TabItem
     */
    private fun initViewPagerAndIndicator() {

        // Everything below runs only when getBinding returns a binding; with null, no pager or
        // tabs are set up.
        getBinding()?.apply {
            spacer.layoutParams.height = DimensionUtils.getStatusBarHeight(requireContext())

            // Keeps every tab page alive off screen; with the single 精选 tab the limit is 1.
            viewPager.offscreenPageLimit = tabFragmentList.size
            viewPager.adapter = adapter

            val magicIndicator = indicator
            val commonNavigator = CommonNavigator(context)
            // getCount must equal the pager's page count, which holds because both read
            // tabFragmentList.
            commonNavigator.adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int = tabFragmentList.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                    return object : SimplePagerTitleView(context) {

                        /**
                         * Titles start unselected at 18sp in black_70; onSelected and onDeselected
                         * switch the size between 20 and 18.
                         */
                        init {
                            text = tabFragmentList[index].first
                            textSize = 18F
                            includeFontPadding = false
                            normalColor = ContextCompat.getColor(context, R.color.black_70)
                            selectedColor = ContextCompat.getColor(context, R.color.orange_FF6700)

                            setOnClickListener {
                                onTitleClick(this@TheaterFragment, index, it)
                            }
                        }

                        private fun onTitleClick(
                            mainTabFragment: TheaterFragment,
                            index: Int,
                            it: View?
                        ) {
                            // Reads the binding through the outer fragment, so a click after the
                            // view is gone does nothing instead of crashing.
                            mainTabFragment.getBinding()?.viewPager?.setCurrentItem(index)
                        }

                        override fun onSelected(index: Int, totalCount: Int) {
                            // super applies the selected color; only the size bump to 20sp is
                            // added here.
                            super.onSelected(index, totalCount)
                            textSize = 20F
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            super.onDeselected(index, totalCount)
                            textSize = 18F
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {

                    val indicator = LinePagerIndicator(context)
                    indicator.lineWidth = DimenUtils.dp2px(12).toFloat()
                    indicator.lineHeight = DimenUtils.dp2px(4).toFloat()
                    indicator.roundRadius = DimenUtils.dp2px(4).toFloat()
                    // MODE_EXACTLY draws the line at the fixed lineWidth, giving a 12dp by 4dp
                    // rounded bar under the selected title.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.setColors(ContextCompat.getColor(context, R.color.orange_FF6700))
                    return indicator
                }
            }

            magicIndicator.navigator = commonNavigator

            // Forwards the pager's scroll and page-change events to the indicator, so swipes move
            // the bar and selected title; clicks travel the other way via onTitleClick.
            ViewPagerHelper.bind(indicator, viewPager)
        }
    }

    /**
     * FragmentPagerAdapter
     */
    class TabPagerAdapter(
        fm: FragmentManager,
        private val tabList: ArrayList<Pair<String, BaseFragment<out ViewBinding>>>
    ) : FragmentPagerAdapter(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

        override fun getCount(): Int {
            return tabList.size
        }

        /**
         * Returns the prebuilt instance instead of making a new one; FragmentPagerAdapter calls
         * this only when no fragment is stored for that position yet.
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps non-current pages at STARTED, so only the
         * visible one is resumed.
         */
        override fun getItem(position: Int): Fragment {
            IKLog.d("TheaterFragmentPageAdapter创建Fragment===>${tabList[position].second::class.jvmName}")
            return tabList[position].second
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
