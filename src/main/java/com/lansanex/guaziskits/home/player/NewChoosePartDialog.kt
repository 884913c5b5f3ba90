/*
 * Shows a bottom sheet grid of a skit's episodes so the user can jump to one. show() packs the
 * skit details into the fragment arguments and attaches the selection callback. onCreate then
 * copies those arguments into a dialog-scoped ChoosePartViewModel, and initView wires up the
 * three-column grid, the tab strip and the observers. The episode list arrives through
 * SkitPlayViewModel.chooseDialogPartList and is padded with locked placeholder cards for episodes
 * not yet released. If the list corrects the total count, the tabs are rebuilt. Tabs and grid are
 * kept in step by hand: each tab covers 15 episodes, tapping a tab scrolls the grid, and an idle
 * scroll moves the tab marker.
 */
package com.lansanex.guaziskits.home.player

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DimenUtils
import app.exit.ViewModelStoreHolder
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import e.w.a.s.player.PlayerPartAdapter
import app.toast.ToastUtils
import com.cylatia.base.fragment.BaseDialogFragment
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.keepdrama.KeepDramaViewModel
import com.lansanex.guaziskits.trackbean.GuaZiPlayingPageClickTrack
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class NewChoosePartDialog : BaseDialogFragment() {

    private val adapter: PlayerPartAdapter by lazy { PlayerPartAdapter() }
    private var indicator: MagicIndicator? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Held only in this field and not in the arguments, so a dialog re-created by the fragment
     * manager has no listener, and a tap on a released episode then only dismisses it.
     */
    private var partSelectListener: ((PartInfo, Int) -> Unit)? = null
    /**
     * Scoped to this dialog by viewModels(); it holds the values read from the arguments,
     * including totalParts, which observeData may overwrite and the tab titles read.
     */
    private val viewModel: ChoosePartViewModel by viewModels()

    private val tag2 = "NewChoosePartDialog"
    private var totalPartsText: TextView? = null
    private var skitNameText: TextView? = null


    companion object {
        /**
         * The callback receives the tapped PartInfo and its adapter position, counted over the
         * padded list that observeData builds.
         */
        fun show(
            act: FragmentActivity,
            skitName: String,
            skitId: Int,
            totalParts: Int,
            currentPartId: Int,
            currentPartPosition: Int,
            coverUrl: String,
            callback: (PartInfo, Int) -> Unit
        ) {
            val dialog = NewChoosePartDialog().apply {
                arguments = Bundle().apply {
                    putString("skit_name", skitName)
                    putInt("skit_id", skitId)
                    putInt("total_parts", totalParts)
                    putInt("current_part_id", currentPartId)
                    putInt("current_part_position", currentPartPosition)
                    putString("cover_url", coverUrl)
                }
                setPartSelectListener(callback)
            }
            dialog.showDialog(act.supportFragmentManager)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.guazi_view_player_choose_part
    }

    override fun getBackgroundRes(): Int {
        return R.drawable.guazi_bg_white_top_round6_shape
    }

    override fun initView(view: View) {
        indicator = view.findViewById(R.id.player_part_indicator)
        val rv = view.findViewById<RecyclerView>(R.id.player_part_recycler_view)
        rv.setLayoutParams(width = -1, height = 0, marginTop = 8, marginBottom = 8)

        // A close tap sends a tracking event with the current skit and episode before dismissing.
        view.findViewById<ImageView>(R.id.player_part_close).setOnClickListener {
            //点击关闭按钮
            Trackers.sendTrackData(
                GuaZiPlayingPageClickTrack(
                    pos = 3,
                    skits_id = viewModel.skitId,
                    part_no = viewModel.currentPartId
                )
            )
            dismissDialog()
        }

        totalPartsText = view.findViewById(R.id.total_parts_text)
        skitNameText = view.findViewById(R.id.skit_name_text)
        // Load-more is off because observeData hands the whole list to the adapter in one setData
        // call.
        adapter.loadMoreEnabled = false
        adapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<PartInfo> {
            override fun onItemClick(view: View, model: PartInfo, position: Int) {
                IKLog.d(tag2, "点击选集弹窗，position=$position  partId=${model.no} partName=${model.name}")
                // Status -1 marks the placeholder cards built in observeData; tapping one shows a
                // "not updated yet" toast and leaves the dialog open.
                if (model.status == -1) {
                    ToastUtils.show("剧集暂未更新~")
                    return
                }
                partSelectListener?.invoke(model, position)
                dismissDialog()
            }

        })
        // With three columns, tab i starts at adapter position i*15, so each tab spans five rows.
        layoutManager = GridLayoutManager(requireContext(), 3)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        rv.addItemDecoration(PlayerPartAdapter.PartItemDecoration())
        // The tab marker is resynced only when scrolling settles to idle, not on every scrolled
        // frame.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicatorPosition()
                }
            }
        })

        indicator?.navigator = createNavigator()

        initViewModels()

        applyTextStyles()

        observeData()
    }

    override fun applyLayoutParams(lp: WindowManager.LayoutParams) {
        lp.height = DimenUtils.dp2px(516)
    }

    /**
     * Maps the top grid row to a tab: the position is zero-based, +1 turns it into an episode
     * number, and /15 picks the tab. A first fully visible index of 20 gives 21/15 = 1, the
     * "16-30" tab. With no fully visible item the call returns -1, giving 0/15 = 0 and the first
     * tab.
     */
    private fun updateIndicatorPosition() {
        layoutManager?.let {
            val firstItem = it.findFirstCompletelyVisibleItemPosition()
            val firstItem2 = firstItem + 1
            // 每个标签对应 15 集
            val p = firstItem2 / 15
            // These three calls imitate a ViewPager settling on page p (idle state, zero offset,
            // then selection), since no pager is bound to the indicator.
            indicator?.onPageScrollStateChanged(0)
            indicator?.onPageScrolled(p, 0f, 1)
            indicator?.onPageSelected(p)
        }
    }

    private fun applyTextStyles() {
        skitNameText?.let {
            it.setLayoutParams(width = -2, height = -2, marginLeft = 12, marginTop = 22)
            it.setTextSizeDp(18)
        }
        totalPartsText?.let {
            it.setLayoutParams(width = -2, height = -2, marginLeft = 8)
            it.setTextSizeDp(14)
        }

        indicator?.let {
            it.setLayoutParams(width = 0, height = 40, marginLeft = 12, marginTop = 64)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocation(BaseDialogFragment.Location.BOTTOM)
        super.onCreate(savedInstanceState)
        // Arguments are read on every onCreate, re-creation included, so the view model matches
        // what show() packed; a missing string becomes empty.
        arguments?.let { bundle ->
            viewModel.skitName = bundle.getString("skit_name") ?: ""
            viewModel.skitId = bundle.getInt("skit_id")
            viewModel.totalParts = bundle.getInt("total_parts")
            viewModel.currentPartId = bundle.getInt("current_part_id")
            viewModel.currentPartPosition = bundle.getInt("current_part_position")
            viewModel.coverUrl = bundle.getString("cover_url") ?: ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    fun setPartSelectListener(p: ((PartInfo, Int) -> Unit)?) {
        partSelectListener = p
    }

    /**
     * Builds a fresh navigator on each call. getCount and the titles read viewModel.totalParts, so
     * when that value changes the navigator is replaced rather than refreshed.
     */
    private fun createNavigator(): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return viewModel.getTabSize(viewModel.totalParts)
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineWidth = DimenUtils.dp2px(12).toFloat()
                indicator.lineHeight = DimenUtils.dp2px(4).toFloat()
                indicator.roundRadius = DimenUtils.dp2px(4).toFloat()
                indicator.mode = 2
                indicator.setColors(ContextCompat.getColor(context, R.color.guazi_color_FF5B5D))
                indicator.yOffset = DimenUtils.dp2px(4).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val title = titleFor(index)
                return object : SimplePagerTitleView(context) {
                    init {
                        text = title
                        setTextSize(16f)
                        setIncludeFontPadding(false)
                        normalColor = ContextCompat.getColor(context, R.color.guazi_text_hint_color)
                        selectedColor = ContextCompat.getColor(context, R.color.guazi_color_FF5B5D)
                        setOnClickListener {
                            // Tab i jumps to position i*15; for example, tab 2 goes to position
                            // 30, which is episode 31. The indicator is then moved straight to the
                            // tapped index.
                            layoutManager?.scrollToPosition(index * 15)
                            setTextColor(selectedColor)
                            indicator?.onPageScrollStateChanged(0)
                            indicator?.onPageScrolled(index, 0f, 1)
                            indicator?.onPageSelected(index)
                        }
                        gravity = Gravity.CENTER
                    }

                    // Both states keep 16sp, so selection only changes the color.
                    override fun onDeselected(index: Int, total: Int) {
                        super.onDeselected(index, total)
                        setTextSize(16f)
                    }

                    override fun onSelected(index: Int, total: Int) {
                        super.onSelected(index, total)
                        setTextSize(16f)
                    }
                }
            }

            // Titles are 15-episode ranges clipped to totalParts. With 40 parts: index 0 gives
            // "1-15"; index 1 gives 40-30=10 ≥ 0, so "16-30"; index 2 gives 40-45 < 0, so "31-40".
            // With 9 parts, index 0 gives "1-9".
            private fun titleFor(index: Int): String {
                return if (index == 0) {
                    if (viewModel.totalParts >= 15) {
                        "1-15"
                    } else "1-${viewModel.totalParts}"
                } else {
                    if (viewModel.totalParts - (index + 1) * 15 >= 0) {
                        "${index * 15 + 1}-${(index + 1) * 15}"
                    } else "${index * 15 + 1}-${viewModel.totalParts}"
                }
            }
        }
        return navigator
    }

    /**
     * Assigned in initViewModels, which initView calls before observeData, so both are set by the
     * time the observers attach; unlike viewModel, they are looked up through the hosting
     * activity.
     */
    private var keepDramaViewModel: KeepDramaViewModel? = null
    private var skitPlayViewModel: SkitPlayViewModel? = null

    private fun initViewModels() {
        skitPlayViewModel = ViewModelStoreHolder.of(requireActivity()).get(SkitPlayViewModel::class.java)
        //追剧viewModel
        keepDramaViewModel = ViewModelStoreHolder.of(requireActivity()).get(KeepDramaViewModel::class.java)

        // The header shows the count from the arguments until observeData corrects it.
        totalPartsText?.text = "${viewModel.totalParts}集全"
        skitNameText?.text = viewModel.skitName
    }

    private fun observeData() {
        // Any emission, whatever skit id it carries, posts true to currentSkitIsSubscript.
        keepDramaViewModel?.dramaSubscript?.observe(viewLifecycleOwner) { skitId ->
            skitPlayViewModel?.currentSkitIsSubscript?.postValue(true)

        }
        skitPlayViewModel?.chooseDialogPartList?.observe(viewLifecycleOwner) {
            if (it != null) {
                val list = mutableListOf<PartInfo>()
                val defCoverUrl = viewModel.coverUrl
                // Parts with an empty img_url get the cover passed to show(); these PartInfo
                // objects are changed in place, so they are the same instances the LiveData value
                // holds.
                it.parts.forEach { part ->
                    if (part.img_url.isEmpty()) {
                        part.img_url = defCoverUrl
                    }
                }
                list.addAll(it.parts)

                //已上线集数小于名称集数，即显示已上线集数+1 ~ 剧名称集数
                if (it.already < it.total) {
                    //添加后续未上线的集数卡片
                    val start = it.already + 1
                    val end = it.total
                    if (start <= end) {
                        for (idx in start..end) {
                            val element = PartInfo(0, defCoverUrl, false, 0, "第${idx}集", 0, -1, 0, 0)
                            list.add(element)
                        }
                    }
                }
                // currentPartId is assigned before setData, so the adapter already has it when the
                // new list is handed over.
                adapter.currentPartId = viewModel.currentPartId
                adapter.setData(list)

                // If the built list, placeholders included, differs from the argument count, the
                // list wins. For example, 30 passed in but 35 rows built makes the header 35集全,
                // and a new navigator recomputes the tabs.
                if (list.size != viewModel.totalParts) {
                    viewModel.totalParts = list.size
                    totalPartsText?.text = "${viewModel.totalParts}集全"
                    indicator?.navigator = createNavigator()
                }
            }
        }

        // The grid stays empty until chooseDialogPartList emits; this request is made only after
        // the observer above is attached, passing 1 and the current totalParts.
        skitPlayViewModel?.getAllPartInfo(1, viewModel.totalParts, true)
    }
}
