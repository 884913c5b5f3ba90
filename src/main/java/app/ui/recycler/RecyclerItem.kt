/*
 * Each item gives an integer view type and a long item ID.
 */
package app.ui.recycler

interface RecyclerItem {
    fun getItemType(): Int
    fun getItemId(): Long
}
