/*
 * Shows a list of picture addresses for the skit in a vertical RecyclerView, with a bar sized to
 * the status bar on top. The list and adapter are set up first, then the fragment observes
 * PhotoViewModel and asks it to load, and every non-empty list it emits replaces the adapter's
 * data.
 */
package com.lansanex.guaziskits.home.photo

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylatia.base.fragment.BaseFragment
import app.common.DimensionUtils as ScreenUtil
import com.lansanex.guaziskits.databinding.FragmentStillsBinding
import e.w.a.s.picture.PictureAdapter as PhotoAdapter

class StillsFragment : BaseFragment<FragmentStillsBinding>(FragmentStillsBinding::inflate) {


    /**
     * Created on first use, which is when setupRecyclerView attaches it.
     */
    private val adapter: PhotoAdapter by lazy {
        PhotoAdapter()
    }

    private val viewModel: PhotoViewModel by viewModels()

    override fun initView() {
        setupRecyclerView()
        observePhotos()
    }

    private fun observePhotos() {
        viewModel.photoLiveData.observe(viewLifecycleOwner) { photoList ->
            onPhotoListChanged(photoList)
        }
        // The load starts only after the observer is registered, so its first result is delivered
        // here.
        viewModel.getSkitPhoto()
    }

    private fun setupRecyclerView() {
        viewBinding?.run {
            navBar.layoutParams.height = ScreenUtil.getStatusBarHeight(requireContext())
            photoRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            photoRecyclerView.adapter = adapter
        }
    }

    private fun onPhotoListChanged(photoList: List<String>?) {
        // A null or empty result leaves the adapter with its earlier items instead of clearing
        // them.
        if (!photoList.isNullOrEmpty()) {
            adapter.setData(photoList)
        }
    }

}
