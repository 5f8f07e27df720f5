/*
 * Contract for an adapter that reacts when an item changes position.
 */
package welrovo.vitor.atrasos_comboios.recyclerviewhelper

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
