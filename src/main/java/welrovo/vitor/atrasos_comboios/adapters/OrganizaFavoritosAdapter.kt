/*
 * Lets the user reorder and delete favourite stations (Dependencia) in a list and keeps the
 * favourites database in step. Rows can be reordered by dragging, through onItemMove during the
 * drag and onItemClear when it ends, or with up and down buttons that swap a row with its
 * neighbour. Each reorder is saved by rewriting every favourite in the current list order and then
 * reloading the list from the database. Deleting a row asks for confirmation, then removes it from
 * the list and deletes its database row by ID.
 */
package welrovo.vitor.atrasos_comboios.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import welrovo.vitor.atrasos_comboios.R
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.recyclerviewhelper.ItemTouchHelperAdapter
import welrovo.vitor.atrasos_comboios.recyclerviewhelper.ItemTouchHelperViewHolder
import welrovo.vitor.atrasos_comboios.sql.SQLExec_Favoritos

class OrganizaFavoritosAdapter(private val context: Context, private var dependenciasLista: ArrayList<Dependencia>): RecyclerView.Adapter<OrganizaFavoritosAdapter.ListaViewHolder>(), ItemTouchHelperAdapter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListaViewHolder {
        return ListaViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_itens_favoritos_org, parent, false))
    }

    override fun onBindViewHolder(viewholder: ListaViewHolder, position: Int) {

        val dependenciaItem = dependenciasLista[position]
        viewholder.textView1.text = dependenciaItem.dependenciaNome
    }

    override fun getItemCount(): Int {
        return dependenciasLista.size
    }

    /**
     * Called once per step while a drag is in progress; it only changes the in-memory list, and
     * the database is written once in onItemClear when the drag ends. Example: moving from 3 to 1
     * removes index 3 and reinserts it at 1, and the items that were at 1 and 2 shift to 2 and 3.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {

        val dependencia = dependenciasLista[fromPosition]
        dependenciasLista.removeAt(fromPosition)
        dependenciasLista.add(toPosition, dependencia)

        notifyItemMoved(fromPosition, toPosition)
        return true

    }

    // regrava todos os favoritos na base de dados pela ordem atual da lista
    private fun corrigePosicionamentoFavoritosBaseDados() {

        val lerFavoritos = SQLExec_Favoritos(context)

        // Every stored favourite is deleted before the loop, so the table is refilled only from
        // the list, in list order.
        lerFavoritos.eliminaTodosFavoritos(context)

        for (dependencia in dependenciasLista)
            lerFavoritos.registaFavorito(context, dependencia)

        // The list is replaced by what the database returns, so later binds show the stored rows.
        // fechaLigacoes comes last, after every read and write on this helper.
        dependenciasLista = lerFavoritos.listaTodosFavoritos(context)

        lerFavoritos.fechaLigacoes()
    }

    private fun removeFavoritoBD(dependencia: Dependencia) {

        // A favourite with a null ID cannot be deleted by ID, so the user gets a short error toast
        // instead. The existence check means eliminaFavorito is only called for an ID that is
        // stored.
        if (dependencia.dependenciaID != null) {
            val lerFavoritos = SQLExec_Favoritos(context)
            if (lerFavoritos.verificaExisteFavorito(context, dependencia.dependenciaID!!))
                lerFavoritos.eliminaFavorito(context, dependencia.dependenciaID!!)

            lerFavoritos.fechaLigacoes()
        } else
            Toast.makeText(context, "Erro BD!", Toast.LENGTH_SHORT).show()
    }

    inner class ListaViewHolder(context: Context, itemView: View): RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {

        var textView1: TextView
        var imageView1: ImageView
        var imageView2: ImageView
        var imageView3: ImageView

        init {

            textView1 = itemView.findViewById(R.id.textView1)
            imageView1= itemView.findViewById(R.id.imageView1)
            imageView2= itemView.findViewById(R.id.imageView2)
            imageView3= itemView.findViewById(R.id.imageView3)

            imageView1.setOnClickListener {

                // Row 0 has nothing above it. Example: the row at 2 moves to 1 and the row that
                // was at 1 moves to 2, and then the new order is saved.
                if (adapterPosition > 0) {
                    val dependencia = dependenciasLista[adapterPosition]
                    dependenciasLista.removeAt(adapterPosition)
                    dependenciasLista.add(adapterPosition -1, dependencia)
                    notifyItemMoved(adapterPosition, adapterPosition -1)

                    corrigePosicionamentoFavoritosBaseDados()
                }
            }

            imageView2.setOnClickListener {

                // The last row has nothing below it, so only rows above it can move down one
                // place.
                if (adapterPosition < dependenciasLista.size -1 ) {
                    val dependencia = dependenciasLista[adapterPosition]
                    dependenciasLista.removeAt(adapterPosition)
                    dependenciasLista.add(adapterPosition +1, dependencia)
                    notifyItemMoved(adapterPosition, adapterPosition +1)

                    corrigePosicionamentoFavoritosBaseDados()
                }
            }

            imageView3.setOnClickListener {

                // The item is read before the dialog opens, so the title and the later database
                // deletion both refer to this favourite.
                val dependencia = dependenciasLista[adapterPosition]

                val builder = AlertDialog.Builder(context)
                builder.setIcon(R.drawable.delete_1)
                builder.setTitle("Eliminar ${dependencia.dependenciaNome}?")
                builder.setCancelable(true)
                // The positive button is labelled "Não" and only closes the dialog. The deletion
                // is on the negative "Sim" button.
                builder.setPositiveButton("Não") { _, _ -> }

                // Removes the row from the list and the screen first, then deletes the favourite
                // from the database by its ID.
                builder.setNegativeButton("Sim") { _, _ ->

                    dependenciasLista.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                    removeFavoritoBD(dependencia)

                }
                builder.show()
            }

        }

        /**
         * Highlights the row while it is being dragged. onItemClear undoes this.
         */
        override fun onItemSelected() {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_1))
        }

        override fun onItemClear() {
            // 0 is a fully transparent colour. All rows are then refreshed and the order reached
            // by dragging is saved.
            itemView.setBackgroundColor(0)
            notifyDataSetChanged()
            corrigePosicionamentoFavoritosBaseDados()
        }
    }
}
