/*
 * Callbacks a view holder implements to react to being selected, then cleared.
 */
package welrovo.vitor.atrasos_comboios.recyclerviewhelper

interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
