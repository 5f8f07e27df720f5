/*
 * Binds station departure and arrival rows into a RecyclerView. onCreateViewHolder inflates one
 * row layout, and onBindViewHolder copies the time, train number, origin, destination and service
 * type into six text views. It also turns observacoes into a coloured status, unless dataPosterior
 * is true. A tap on a row reports its position through Calback. Both the list and its items may be
 * null, and a null list shows no rows.
 */
package welrovo.vitor.atrasos_comboios.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import welrovo.vitor.atrasos_comboios.R
import welrovo.vitor.atrasos_comboios.dados.ApoioConstantes
import welrovo.vitor.atrasos_comboios.dados.NodesComboioTabelsPartidasChegadasItem

/**
 * dataPosterior is read on each bind, so a change to it only reaches rows that are bound again
 * afterwards.
 */
class EstacaoAdapter(val context: Context, val comboiosLista: ArrayList<NodesComboioTabelsPartidasChegadasItem?>?, var dataPosterior : Boolean, private val calback: Calback) : RecyclerView.Adapter<EstacaoAdapter.MinhaViewHolder>() {

    /**
     * Listener supplied by the host; the adapter keeps it and hands it to every view holder it
     * creates.
     */
    interface Calback{
        fun recyclerViewOnItemClickListener(position: Int)
        fun recyclerViewOnItemLongClickListener(position: Int)
    }

    /**
     * Looks up the card and the six text views once per inflated row. The click listener is set in
     * init, so every holder made by onCreateViewHolder reports taps.
     */
    inner class MinhaViewHolder(context: Context, itemView: View, private val calback: Calback) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        protected var context: Context

        var cardView1: CardView = itemView.findViewById(R.id.cardView1)

        var textView1: TextView = itemView.findViewById(R.id.textView1)
        var textView2: TextView = itemView.findViewById(R.id.textView2)
        var textView3: TextView = itemView.findViewById(R.id.textView3)
        var textView4: TextView = itemView.findViewById(R.id.textView4)
        var textView5: TextView = itemView.findViewById(R.id.textView5)
        var textView6: TextView = itemView.findViewById(R.id.textView6)


        init {

            this.context = context

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed,
            // and that value is passed on as it is.
            calback.recyclerViewOnItemClickListener(adapterPosition)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : EstacaoAdapter.MinhaViewHolder {

        // Passing parent with attachToRoot false lets the row layout's params apply while
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_itens_estacao,
                parent, false)

        return MinhaViewHolder(context, view, calback)
    }

    override fun onBindViewHolder(viewholder: EstacaoAdapter.MinhaViewHolder, position: Int) {

        // A null list yields a null item. The ?.let blocks below are then skipped, and only the
        // status and service-type views get written.
        val item = comboiosLista?.get(position)

        val horaAtraso = item?.observacoes


        item?.dataHoraPartidaChegada?.let {
            viewholder.textView1.text = it
        }

        item?.nComboio1?.let {
            viewholder.textView2.text = it.toString()
        }

        // Only for the current date do observacoes carry live status; later dates have no realtime
        // status to show. A null observacoes leaves the status empty, not a recycled row's.
        viewholder.textView3.text = ""
        if (!dataPosterior){

            horaAtraso?.let {

                if (horaAtraso == "") {

                    viewholder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1))
                    viewholder.textView3.text = ApoioConstantes.TABELA
                }else if (horaAtraso == ApoioConstantes.PROGRAMADO) {

                    viewholder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1))
                    viewholder.textView3.text = horaAtraso
                }
                else if (horaAtraso == ApoioConstantes.REALIZADO) {

                    viewholder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1))
                    viewholder.textView3.text = horaAtraso
                }
                else if (horaAtraso.equals(ApoioConstantes.SUPRIMIDO, true)) {
                    viewholder.textView3.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2))
                    viewholder.textView3.text = horaAtraso
                }
                else {

                    // Any other text is shown in orange. If it contains ATRASO_PREVISTO, the last
                    // character and every occurrence of that prefix are removed. For example, the
                    // prefix followed by "12 min" and one closing character becomes "Atraso: 12
                    // min".
                    viewholder.textView3.setTextColor(ContextCompat.getColor(context, R.color.laranja_1))

                    if (horaAtraso.contains(ApoioConstantes.ATRASO_PREVISTO).not()) viewholder.textView3.text = horaAtraso
                    else {
                        // Drop the last character and the prefix, keeping only the delay value
                        val textoAtraso = horaAtraso.substring(0, horaAtraso.length -1)
                        val valorAtraso = textoAtraso.replace(ApoioConstantes.ATRASO_PREVISTO, "")
                        viewholder.textView3.text = "Atraso: $valorAtraso"}
                }
            }

        }else{
            // For later dates the label is always the green PROGRAMADO, whatever observacoes
            // holds.
            viewholder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1))
            viewholder.textView3.text = ApoioConstantes.PROGRAMADO
        }

        item?.nomeEstacaoOrigem?.let {
            viewholder.textView4.text  = item.nomeEstacaoOrigem
        }

        item?.nomeEstacaoDestino?.let {
            viewholder.textView5.text  = it
        }

        // A non-empty service type is appended after a dash, otherwise (also when it is absent) a
        // single space keeps the row layout.
        if ((item?.tipoServico?.length ?: 0) > 0){
            viewholder.textView6.text  = " - "+item?.tipoServico
        }else viewholder.textView6.text  = " "

    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return comboiosLista?.size ?: 0
    }
}
