/*
 * Supplies the rows of a list of titles, each with an optional icon, inflating layout_itens_dialog
 * and caching its two views in a ViewHolder kept as the row's tag so recycled rows skip
 * findViewById. When icons is null every row hides its image; otherwise icons needs at least as
 * many entries as titulos, since both are indexed by the same position.
 */
package welrovo.vitor.atrasos_comboios.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import welrovo.vitor.atrasos_comboios.R

class DialogFavoritosAdapter(var context: Context, var icons: Array<Int>?, var titulos: Array<String>) : BaseAdapter() {
    private var inflater: LayoutInflater

    private inner class ViewHolder {
        lateinit var imageView1: ImageView
        lateinit var textView1: TextView
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int = titulos.size

    /**
     * Returns the position itself rather than a title, so callers look up titulos by that index.
     */
    override fun getItem(position: Int): Any = position

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_itens_dialog, null)
            holder = ViewHolder()
            holder.imageView1 = convertView.findViewById(R.id.imageView1)
            holder.textView1 = convertView.findViewById(R.id.textView1)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // The apply block yields Unit, never null, so the run branch executes only when icons is
        // null.
        icons?.apply {
            holder.imageView1.visibility = View.VISIBLE
            holder.imageView1.setImageResource(this[position])
        } ?: run {
            holder.imageView1.visibility = View.GONE
        }

        holder.textView1.text = titulos[position]
        return convertView!!
    }

    override fun getItemId(position: Int): Long = position.toLong()
}
