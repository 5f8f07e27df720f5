package welrovo.vitor.atrasos_comboios.recyclerviewhelper

import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a view, such as a drag handle, ask for a manual drag of its holder to start.
 */
interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
