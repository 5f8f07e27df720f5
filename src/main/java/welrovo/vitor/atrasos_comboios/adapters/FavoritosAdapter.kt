/*
 * Shows the dependenciaNome of each Dependencia in lista, one layout_itens_favoritos row per
 * entry, through a BaseAdapter. getView inflates a row only when no recycled view is offered. It
 * stores the row's text view in the view's tag, so later calls reuse both the row and the lookup.
 */
package welrovo.vitor.atrasos_comboios.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import java.util.ArrayList
import welrovo.vitor.atrasos_comboios.R
import welrovo.vitor.atrasos_comboios.dados.Dependencia

class FavoritosAdapter(val context: Context, val lista: ArrayList<Dependencia>) : BaseAdapter(){

    private class ViewHolder{
        lateinit var textView1: TextView
    }

    private var inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return lista.size
    }

    /**
     * Returns the position itself, not the Dependencia, so callers take the item from lista with
     * it.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        lateinit var holder: ViewHolder
        val view : View

        if (convertView == null){

            view = inflater.inflate(R.layout.layout_itens_favoritos, null)
            holder = ViewHolder()
            holder.textView1 = view.findViewById(R.id.textView1)

            view.tag = holder
        }else{

            view = convertView
            // The cast relies on convertView being a row this method created, whose tag holds a
            // ViewHolder.
            holder = convertView.tag as ViewHolder
        }

        val item = lista[position]

        holder.textView1.text = item.dependenciaNome

        return view
    }
}
