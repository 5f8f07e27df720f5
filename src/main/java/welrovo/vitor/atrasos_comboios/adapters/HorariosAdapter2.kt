/*
 * Shows a train's stops in a RecyclerView with two kinds of row: a vertical bar row and a normal
 * stop row with time and station name. getItemViewType turns each item's tipoItem into one of two
 * TipoItem ordinals. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the holder back using the same tipoItem test. Each row's icon depends on whether the train has
 * passed, and the normal row whose nodeID equals dependenciaID gets a violet background.
 */
package welrovo.vitor.atrasos_comboios.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import welrovo.vitor.atrasos_comboios.R
import welrovo.vitor.atrasos_comboios.dados.NodesPassagemComboioItem
import welrovo.vitor.atrasos_comboios.dados.TipoItem

// recebe o valor dependenciaID para depois comparar com o nodeID de cada paragem e colocar um background diferente
class HorariosAdapter2(val context: Context, val paragensLista: ArrayList<NodesPassagemComboioItem>, val dependenciaID: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is whatever getItemViewType returned, so only the bar ordinal gets the bar
        // layout and any other value gets the normal layout.
        return if (viewType == TipoItem.ITEM_TIPO_BARRA_VERTICAL.ordinal)
            ItemBarraViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_itens_paragens_barra_vertical, parent, false))
        else
            ItemNormalViewHolder(context, LayoutInflater.from(parent.context).inflate(R.layout.layout_itens_paragens_normal, parent ,false))
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {

        val paragemItem = paragensLista[position]

        // The cast below is valid only because getItemViewType applies this same tipoItem test, so
        // a bar item is always bound to an ItemBarraViewHolder.
        if (paragemItem.tipoItem == TipoItem.ITEM_TIPO_BARRA_VERTICAL.ordinal) {
            val holder = viewholder as ItemBarraViewHolder

            // comboioPassou is compared with true, so a null value counts as not passed and shows
            // the second tally mark.
            if (paragemItem.comboioPassou == true)
                holder.imageView1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tally_mark_1))
            else
                holder.imageView1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tally_mark_2))
        } else {
            val holder = viewholder as ItemNormalViewHolder
            holder.textView1.text = paragemItem.horaProgramada
            holder.textView2.text = paragemItem.nomeEstacao

            if (paragemItem.comboioPassou == true)
                holder.imageView1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radiobox_marked_1))
            else
                holder.imageView1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radiobox_marked_2))

            // Both branches set a colour because holders are recycled; without the else branch, a
            // highlighted row reused for another stop would keep the violet background. Example:
            // with dependenciaID 42, only stops whose nodeID is 42 are highlighted, and a null
            // nodeID never matches.
            if (paragemItem.nodeID != null && (paragemItem.nodeID == dependenciaID))
                holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.violeta_5))
            else
                holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.total_transparente))
        }
    }

    override fun getItemCount(): Int {
        return paragensLista.size
    }

    override fun getItemViewType(position: Int): Int {
        // The result of the super call is discarded, and the type comes only from the item below.
        super.getItemViewType(position)

        val paragemItem = paragensLista[position]

        // Any tipoItem other than the bar ordinal is treated as a normal row.
        if (paragemItem.tipoItem == TipoItem.ITEM_TIPO_BARRA_VERTICAL.ordinal)
            return TipoItem.ITEM_TIPO_BARRA_VERTICAL.ordinal

        return TipoItem.ITEM_TIPO_NORMAL.ordinal
    }

    inner class ItemBarraViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        var imageView1: ImageView = itemView.findViewById(R.id.imageView1)

    }

    inner class ItemNormalViewHolder(context: Context, itemView: View): RecyclerView.ViewHolder(itemView) {

        protected var context: Context = context
        var linearLayout1: LinearLayout = itemView.findViewById(R.id.linearLayout1)
        var textView1: TextView = itemView.findViewById(R.id.textView1)
        var textView2: TextView = itemView.findViewById(R.id.textView2)
        var imageView1: ImageView = itemView.findViewById(R.id.imageView1)
    }
}
