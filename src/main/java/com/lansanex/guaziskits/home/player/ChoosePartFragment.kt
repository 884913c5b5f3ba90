/*
 * Shows one page of a skit's episodes as a three-column grid inside the choose-part dialog.
 * newInstance puts the page, skit id, current part id and cover URL into the arguments, and the
 * getters below read them back. initView sets the view model's playSkitId, observes
 * chooseDialogPartList and requests the page with a size of 15. Each result goes through
 * onPartsLoaded, which fills in missing covers, pads a short page with placeholder episodes and
 * hands the list to the adapter. A click closes the stored dialog and passes the part to
 * SkitListPlayActivity.
 */
package com.lansanex.guaziskits.home.player

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.cylatia.base.fragment.BaseFragment
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import app.toast.ToastUtils
import com.quavatro.ingkee.logger.IKLog
import app.databinding.RecyclerListBinding as FragmentChoosePartListBinding
import e.w.a.s.player.PlayerPartAdapter as ChoosePartAdapter
import java.lang.ref.SoftReference

class ChoosePartFragment : BaseFragment<FragmentChoosePartListBinding>(FragmentChoosePartListBinding::inflate) {

    companion object {
        fun newInstance(
            dialog: ChoosePartDialog,
            pageSize: Int,
            playSkitId: Int,
            choosePartId: Int,
            coverUrl: String
        ): ChoosePartFragment {
            // The dialog is kept in a companion field shared by all instances, so the most recent
            // call decides which dialog any page's click will close.
            selfDialogRef = SoftReference(dialog)
            return ChoosePartFragment().apply {
                arguments = bundleOf(
                    "pageSizeKey" to pageSize,
                    "playSkitId" to playSkitId,
                    "choosePartId" to choosePartId,
                    "coverUrl" to coverUrl,
                )
            }
        }

        /**
         * If the soft reference has been cleared, a click skips the dismiss but still switches the
         * part.
         */
        var selfDialogRef: SoftReference<ChoosePartDialog>? = null

    }

    private val coverUrl: String
        get() = arguments?.getString("coverUrl", "") ?: ""

    private val choosePartId: Int
        get() = arguments?.getInt("choosePartId", -1) ?: -1

    private val pageSize: Int
        get() = arguments?.getInt("pageSizeKey", -1) ?: -1

    private val playSkitId: Int
        get() = arguments?.getInt("playSkitId", -1) ?: -1

    private val mAdapter: ChoosePartAdapter by lazy {
        ChoosePartAdapter()
    }

    private val viewModel: SkitPlayViewModel by viewModels()


    private fun onPartsLoaded(allPartInfo: AllPartSkitInfo?) {
        // A null result is ignored and the grid keeps its current list.
        allPartInfo ?: return
        val partList = mutableListOf<PartInfo>()
        val notOnLineUiD = 0
        val cover = coverUrl
        allPartInfo.parts.forEach {
            // This changes the received PartInfo objects in place, not copies of them.
            if (it.img_url.isEmpty()) {
                it.img_url = cover
            }
        }
        partList.addAll(allPartInfo.parts)
        //补全分页空缺的
        if (allPartInfo.already < allPartInfo.total) {
            // Padding happens only when the skit is not fully released and the page holds fewer
            // than 15 parts.
            if (allPartInfo.parts.size < 15) {
                val diff = 15 - allPartInfo.parts.size
                // First missing id on this page, e.g. pageSize 2 with 10 parts gives 30-14+10 =
                // 26; with total 28, ids 26 to 28 are added and 29 stops the loop.
                val startId = 15 * pageSize - 14 + allPartInfo.parts.size
                for (position in 0 until diff) {
                    val id = startId + position
                    if (id > allPartInfo.total) {
                        break
                    }
                    val name = "第${id}集"
                    partList += PartInfo(
                        0,
                        cover,
                        false,
                        notOnLineUiD,
                        name,
                        0,
                        -1,
                        0,
                        0
                    )
                }
            }
        }
        mAdapter.currentPartId = choosePartId
        mAdapter.setData(partList)
    }

    override fun initView() {
        binding?.let {
            it.recyclerView.layoutManager = GridLayoutManager(context, 3)
            it.recyclerView.addItemDecoration(ChoosePartAdapter.PartItemDecoration())
            it.recyclerView.adapter = mAdapter
            // All parts of a page come from one request, so paging through scrolling is turned
            // off.
            mAdapter.loadMoreEnabled = false
            mAdapter.setItemClickListener(object :
                BaseNewRecyclerAdapter.OnItemClickListener<PartInfo> {
                override fun onItemClick(view: View, model: PartInfo, position: Int) {
                    IKLog.d("SkitPlay", "点击选集弹窗，position=$position  partId=${model.no} partName=${model.name}")
                    val activity = requireActivity()
                    // With any other host activity a click only logs.
                    if (activity is SkitListPlayActivity) {
                        // Episodes not yet released show a toast and leave the dialog open.
                        if (model.status == -1) {
                            ToastUtils.show("剧集暂未更新~")
                            return
                        }
                        // The dialog closes before the activity switches to the chosen part.
                        selfDialogRef?.get()?.apply {
                            dismiss()
                        }
                        activity.choosePart(model)
                    }
                }
            })
        }
        viewModel.playSkitId = playSkitId
        // Every new value replaces the whole adapter list, and observing stops with the view's
        // lifecycle.
        viewModel.chooseDialogPartList.observe(viewLifecycleOwner) {
            onPartsLoaded(it)
        }
        viewModel.getAllPartInfo(pageSize, 15, true)
    }
}
