/*
 * Shows a bottom sheet for choosing a part of one skit, split into tabs of 15 parts each. The
 * arguments fix the tab count, the opening tab and the part range each tab title shows. A
 * ViewPager holds one ChoosePartFragment per tab, and a MagicIndicator navigator draws the titles,
 * bound to the pager so swipes and taps stay in step. The subscribe button reads the shared
 * SkitPlayViewModel flag, sends its request through KeepDramaViewModel, and hides when
 * dramaSubscript emits.
 */
package com.lansanex.guaziskits.home.player

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.keepdrama.KeepDramaViewModel
import app.common.dp
import app.databinding.MagicIndicatorPagerBinding as DialogChoosePartBinding
import app.exit.ViewModelStoreHolder as ViewModelLocator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ChoosePartDialog(
    private val skitName: String = "",
    val totalParts: Int = 0,
    private val skitId: Int = 0,
    private val curPartId: Int = 0,
    private val listIndex: Int = 0,
    private val coverUrl: String = ""
) : DialogFragment(R.layout.magic_indicator_pager){

    private var mBinding: DialogChoosePartBinding? = null
    private var pagerAdapter: ChoosePartPagerAdapter? = null

    /**
     * Both view models come from the activity's store, so the flag set here is the same instance
     * the player screen reads.
     */
    private val mViewModel: SkitPlayViewModel by lazy {
        ViewModelLocator.of(this@ChoosePartDialog.requireActivity()).get(SkitPlayViewModel::class.java)
    }

    private val operationViewModel: KeepDramaViewModel by lazy {
        ViewModelLocator.of(this@ChoosePartDialog.requireActivity()).get(KeepDramaViewModel::class.java)
    }

    /**
     * This is the ceiling of totalParts / 15: 30 parts give 2 tabs, 31 give 3, and 0 parts give no
     * tabs.
     */
    private val tabCount = if (totalParts % 15 == 0){
        //正好除尽
        totalParts / 15
    }else{
        totalParts / 15 + 1
    }

    /**
     * Integer division picks the tab shown on open; for example, listIndex 20 gives 20/15 = 1,
     * the second tab, and listIndex 14 (part 15) stays on the first.
     */
    private val initialPage = listIndex/15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system restores is made with the defaults above, not the skit it was opened
        // for, so it closes instead of showing or subscribing the wrong skit.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * This runs on every resume, not only the first, so after a pause the pager jumps back to
     * initialPage without animation. mBinding is null until onCreateView has run.
     */
    override fun onResume() {
        super.onResume()
        mBinding?.viewPager?.setCurrentItem(initialPage, false)
    }

    override fun onStart() {
        super.onStart()
        // The sheet is 516dp tall and full width, pinned to the bottom. The decor padding is
        // cleared so the rounded background reaches the screen edges. The changed attributes are
        // assigned back so the window applies them.
        dialog?.let {dialog ->
            dialog.window?.let { window ->
                window.decorView.setPadding(0, 0, 0, 0)
                val layoutParams = window.attributes
                layoutParams.height = 516.dp
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.setBackgroundDrawableResource(R.drawable.shape_top_radius_bg)
                window.setGravity(Gravity.BOTTOM)
                window.attributes = layoutParams
            }
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept in mBinding so onResume can reach the pager after this method
        // returns.
        val binding = DialogChoosePartBinding.inflate(inflater).also {
            mBinding = it
        }

        binding.cancel.setOnClickListener { onCloseClicked(it) }
        binding.setTitle.text = "${totalParts}集全"
        binding.skitName.text = skitName

        // The limit equals the tab count, so every tab page stays created once built. The adapter
        // still resumes only the visible one.
        binding.viewPager.offscreenPageLimit = tabCount
        pagerAdapter = ChoosePartPagerAdapter(childFragmentManager,this, tabCount, skitId, curPartId, coverUrl)
        binding.viewPager.adapter = pagerAdapter

        val magicIndicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(context)
        // Both getCount methods return tabCount, so title index i always matches pager page i.
        commonNavigator.adapter = object : CommonNavigatorAdapter(){
            override fun getCount(): Int {
               return tabCount
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
               return object : SimplePagerTitleView(context){
                   init {
                       text = getPageTitle(index)
                       textSize = 18f
                       setIncludeFontPadding(false)
                       normalColor = ContextCompat.getColor(context, R.color.color_E1E1E1)
                       selectedColor  = ContextCompat.getColor(context, R.color.app_main_theme_color)

                       setOnClickListener { onTitleClicked(binding, index, it) }
                       gravity = Gravity.CENTER
                   }

                   override fun onSelected(index: Int, totalCount: Int) {
                       super.onSelected(index, totalCount)
                       textSize = 16f
                   }

                   override fun onDeselected(index: Int, totalCount: Int) {
                       super.onDeselected(index, totalCount)
                       textSize = 16f
                   }
               }
            }

            // MODE_EXACTLY gives a fixed 12dp line under the selected title, whatever the title's
            // width.
            override fun getIndicator(context: Context): IPagerIndicator {
               return LinePagerIndicator(context).apply {
                   lineWidth = 12.dp.toFloat()
                   lineHeight = 4.dp.toFloat()
                   roundRadius = 4.dp.toFloat()
                   mode = LinePagerIndicator.MODE_EXACTLY
                   setColors(ContextCompat.getColor(context, R.color.app_main_theme_color))
                   yOffset = 4.dp.toFloat()
               }
            }

            // Tab i covers parts i*15+1 to (i+1)*15, and the last tab is cut off at totalParts.
            // With 32 parts, i = 1 gives end 30 and remain 2, so "16-30". For i = 2, end is 45 and
            // remain is -13, so "31-32".
            private fun getPageTitle(i: Int) : String{
                return if (i == 0){
                    //第一页的标题
                    if (totalParts >= 15){
                        "1-15"
                    }else{
                        "1-${totalParts}"
                    }
                }else{
                    val end = (i+1)*15
                    val remain = totalParts - end
                    if (remain >= 0){
                        "${i*15+1}-${end}"
                    }else{
                        //只剩下不到15集
                        "${i*15+1}-${totalParts}"
                    }
                }
            }

            // Setting currentItem scrolls the pager with animation. The helper bound below then
            // moves the indicator to match.
            private fun onTitleClicked(binding: DialogChoosePartBinding, index: Int, view: View) {
               binding.viewPager.currentItem = index
            }
        }
        magicIndicator.navigator = commonNavigator

        binding.subscript.setOnClickListener { onSubscribeClicked(it) }
        // The button is hidden at once if this skit was already marked as subscribed, so no second
        // request can start here.
        if (mViewModel.currentSkitIsSubscript.value == true){
            binding.subscript.visibility = View.GONE
        }

        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)

        // Because this observer is tied to viewLifecycleOwner, it stops when the sheet's view is
        // destroyed. LiveData also delivers any value dramaSubscript already holds, which hides
        // the button straight away.
        operationViewModel.dramaSubscript.observe(viewLifecycleOwner){
            onSubscriptChanged(binding,it)
        }

        return binding.root
    }

    /**
     * Any emission, whatever its value, counts as a finished subscription. It hides the button and
     * sets the shared flag that the other screens read.
     */
    private fun onSubscriptChanged(binding: DialogChoosePartBinding, it: Int?) {
        binding.subscript.visibility = View.GONE
        mViewModel.currentSkitIsSubscript.value = true
    }

    private fun onSubscribeClicked(view: View) {
        // This guard stops a duplicate request once the shared flag says the skit is subscribed.
        if (mViewModel.currentSkitIsSubscript.value == true) return
        operationViewModel.subscriptDrama(skitId,0)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * The adapter is built on the dialog's childFragmentManager, so the part pages are owned by
     * this sheet and are torn down with it.
     */
    class ChoosePartPagerAdapter(
        fm : FragmentManager,
        val dialog: ChoosePartDialog,
        private val tabSize: Int,
        private val skitId: Int,
        private val curPartId: Int,
        private val coverUrl: String
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        override fun getCount() = tabSize

        override fun getItem(position: Int): Fragment {
            // Each page gets its 1-based tab number, plus the dialog itself and the skit's id,
            // current part and cover.
            return ChoosePartFragment.newInstance(dialog, position+1, skitId, curPartId, coverUrl)
        }
    }
}
