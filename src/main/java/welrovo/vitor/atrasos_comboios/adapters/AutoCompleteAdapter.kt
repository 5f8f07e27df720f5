package welrovo.vitor.atrasos_comboios.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.math.min
import welrovo.vitor.atrasos_comboios.R
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.dados.removeAcentuacao

class AutoCompleteAdapter(private var context: Context, dependLista: ArrayList<Dependencia>) : BaseAdapter(), Filterable {

    private val listaOriginal = dependLista
    private var listaFiltrada = dependLista
    private var meuArrayFilter: MeuArrayFilter? = null
    private var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var textSearch = ""

    override fun getCount(): Int = listaFiltrada.size

    override fun getItem(position: Int): Dependencia = listaFiltrada[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_itens_autocomplete, null)
            holder = ViewHolder()
            holder.textView1 = view.findViewById(R.id.textView1)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        getItem(position).dependenciaNome?.apply {
            holder.textView1.text = destacaCarateresPesquisados(textSearch, this)
        }
        return view
    }

    // Criar instância do Filter se factualmente ainda não tiver sido criada
    override fun getFilter(): Filter {
        if (meuArrayFilter == null) { meuArrayFilter = MeuArrayFilter() }
        return meuArrayFilter as MeuArrayFilter
    }

    private inner class MeuArrayFilter : Filter() {
        private val lock: Any? = Any()

        override fun convertResultToString(resultValue: Any?): CharSequence {
            return (resultValue as Dependencia).dependenciaNome!!
        }

        // Filtra...chamada em background. Note-se que essa método cria uma nova lista (resultados do filtro),
        // em vez de modificar a lista original, uma vez que queremos manter os dados originais
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()

            // An empty or null prefix restores the full list.
            if (prefix == null || prefix.isEmpty()) {
                lock?.apply {
                    synchronized(this) {
                        val list = ArrayList(listaOriginal)
                        results.values = list
                        results.count = list.size
                    }
                }
            }
            else {
                // Matching is by substring, not prefix, ignoring accents and case: typing "sao"
                // matches "Estação São Bento".
                val prefixString = removeAcentuacao(prefix.toString()).lowercase()
                val valores = ArrayList<Dependencia>()

                for (i in listaOriginal.indices) {
                    listaOriginal[i].dependenciaNome?.apply {
                        val valuesCompator = removeAcentuacao(this).lowercase()
                        if (valuesCompator.contains(prefixString)) { valores.add(listaOriginal[i]) }
                    }
                }
                results.values = valores
                results.count = valores.size
            }
            return results
        }

        // Notifica o Adapter
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // textSearch, read in getView, changes on the main thread together with the list.
            if (constraint != null) { textSearch = constraint.toString() }
            // Filtering produces a new list, so listaOriginal keeps every entry for the next
            // query.
            listaFiltrada = if(results?.values != null) {
                results.values as ArrayList<Dependencia>
            } else ArrayList()

            // recalcula itens do adapter
            if (results?.count!! > 0) {
                notifyDataSetChanged()
            } else {
                // An empty result invalidates the data set so the dropdown closes instead of
                // showing stale rows.
                notifyDataSetInvalidated()
            }
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    // class interna para representar a estrutura da view.
    private class ViewHolder {
        lateinit var textView1: TextView
    }

    // função que vai destacar os carateres introducidos pelo utilizador
    private fun destacaCarateresPesquisados(textoDigitado: String, textoOriginal: String): CharSequence {
        val textoDigitadoFormatado = removeAcentuacao(textoDigitado).lowercase()
        val textoOriginalFormatado = removeAcentuacao(textoOriginal).lowercase()
        // Positions come from the normalized text, so the spans only land on the right characters
        // if removeAcentuacao keeps string length.
        val posIni = textoOriginalFormatado.indexOf(textoDigitadoFormatado)

        // sem texto digitado não há nada a destacar
        return if (posIni < 0 || textoDigitadoFormatado.isEmpty()) { textoOriginal }
        else {
            var ini = 0
            var fim = 0
            // É possível, através do spanString, alterar as cores dos carateres.
            val spanString = SpannableString(textoOriginal)
            var pIni = posIni

            while (pIni >= 0) {
                // min clamps the span so it cannot pass the end of textoOriginal when
                // normalization changes lengths.
                ini = min(pIni, textoOriginalFormatado.length)
                fim = min(pIni + textoDigitadoFormatado.length, textoOriginalFormatado.length)
                // usar o setSpan e ForegroundColorSpan para colocar um texto de outra cor
                spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.violeta_1)), ini, fim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The next search starts at fim, so matches never overlap: "aa" in "aaaa"
                // highlights 0-2 and 2-4.
                pIni = textoOriginalFormatado.indexOf(textoDigitadoFormatado, fim)
            }
            spanString
        }
    }
}
