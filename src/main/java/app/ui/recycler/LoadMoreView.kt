/*
 * Contract for a load-more footer: its view plus an integer status.
 */
package app.ui.recycler

import android.view.View

interface LoadMoreView {

    fun getView(): View

    fun getLoadMoreStatus(): Int

    fun setLoadMoreStatus(status: Int)

    companion object

}
