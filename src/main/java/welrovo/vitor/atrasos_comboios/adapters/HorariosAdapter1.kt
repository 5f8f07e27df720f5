/*
 * Lists the stops of one train in a RecyclerView. Each row shows the scheduled time and the
 * station name, plus one of two icons depending on comboioPassou. The stop whose nodeID equals the
 * dependenciaID given at construction gets a coloured background. Rows are inflated in
 * onCreateViewHolder, which finds their views once, and onBindViewHolder fills them from
 * paragensLista by position.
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

class HorariosAdapter1(val context: Context, val paragensLista: ArrayList<NodesPassagemComboioItem>, val dependenciaID: Int) : RecyclerView.Adapter<HorariosAdapter1.MinhaViewHolder>() {

    /**
     * The four child views are found once per inflated row and reused on every bind.
     */
    inner class MinhaViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        protected var context: Context
        var linearLayout1: LinearLayout
        var textView1: TextView
        var textView2: TextView
        var imageView1: ImageView


        init {

            this.context = context

            linearLayout1 = itemView.findViewById(R.id.linearLayout1)
            textView1 = itemView.findViewById(R.id.textView1)
            textView2 = itemView.findViewById(R.id.textView2)
            imageView1 = itemView.findViewById(R.id.imageView1)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : MinhaViewHolder {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_itens_paragens,
                parent, false)

        return MinhaViewHolder(context, view)
    }

    override fun onBindViewHolder(viewholder: MinhaViewHolder, position: Int) {

        val item = paragensLista[position]

        // A null horaProgramada or nomeEstacao clears the text, so a recycled view never keeps
        // an earlier row's.
        viewholder.textView1.text  = item.horaProgramada

        viewholder.textView2.text  = item.nomeEstacao

        // Only an explicit true picks ic_lens_1; both false and null show ic_lens_2.
        if (item.comboioPassou == true) {
            viewholder.imageView1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lens_1))
        }
        else {
            viewholder.imageView1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lens_2))
        }

        // Highlight the stop matching the selected station
        if (item.nodeID != null && item.nodeID == dependenciaID) viewholder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.violeta_5))
        else viewholder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.total_transparente))
    }

    override fun getItemCount(): Int {
        return paragensLista.size
    }
}
