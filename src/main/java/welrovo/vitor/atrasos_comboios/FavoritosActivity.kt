/*
 * Lets the user reorder the saved favourites by dragging rows in a list. All favourites are read
 * once from SQLExec_Favoritos, the connection is closed, and the in-memory list is handed to
 * OrganizaFavoritosAdapter. Drag and move gestures come from an ItemTouchHelper built on
 * MeuItemTouchHelperCallback around that adapter. The adapter reaches the helper through this
 * activity's onStartDrag. Leaving by either the up button or back sets the alteradoFavoritos
 * result before finish(), so the calling screen is always told the favourites changed.
 */
package welrovo.vitor.atrasos_comboios

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import welrovo.vitor.atrasos_comboios.adapters.OrganizaFavoritosAdapter
import welrovo.vitor.atrasos_comboios.dados.ApoioConstantes
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.databinding.ActivityFavoritosBinding
import welrovo.vitor.atrasos_comboios.recyclerviewhelper.MeuItemTouchHelperCallback
import welrovo.vitor.atrasos_comboios.recyclerviewhelper.OnStartDragListener
import welrovo.vitor.atrasos_comboios.sql.SQLExec_Favoritos

/**
 * Implements OnStartDragListener so the adapter, which does not own the ItemTouchHelper, can ask
 * this activity to start a drag.
 */
class FavoritosActivity : AppCompatActivity(), OnStartDragListener {

    private lateinit var binding: ActivityFavoritosBinding
    private lateinit var organizaFavoritosAdapter: OrganizaFavoritosAdapter
    /**
     * Built in onCreate. onStartDrag must not be called before then, or the lateinit access
     * throws.
     */
    private lateinit var mItemTouchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFavoritosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = "Organizar Favoritos"
        binding.toolbar.subtitle = null
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.branco_1))

        // Reads the whole list up front and closes the connection right away, so the adapter only
        // ever works on the in-memory ArrayList.
        val sqlBDatabase = SQLExec_Favoritos(this)
        val listaFavoritos: ArrayList<Dependencia> = sqlBDatabase.listaTodosFavoritos(this)
        sqlBDatabase.fechaLigacoes()

        organizaFavoritosAdapter = OrganizaFavoritosAdapter(
            this,
            listaFavoritos,
        )

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.reverseLayout = false
        binding.recyclerView1.layoutManager = layoutManager
        binding.recyclerView1.itemAnimator = DefaultItemAnimator()
        // Reordering rows never changes the RecyclerView's own size, so fixed size holds.
        binding.recyclerView1.setHasFixedSize(true)
        binding.recyclerView1.adapter = organizaFavoritosAdapter
        val dividerItemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.recyclerView1.addItemDecoration(dividerItemDecoration)

        // The callback wraps the adapter, so moves made by dragging are applied to the adapter's
        // list.
        val callback: ItemTouchHelper.Callback =
            MeuItemTouchHelperCallback(organizaFavoritosAdapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(binding.recyclerView1)

        // Back takes the same path as the up button, so the result is set in both cases before the
        // activity closes.
        onBackPressedDispatcher.addCallback(
            this,
            object : androidx.activity.OnBackPressedCallback(
                true,
            ) {
                override fun handleOnBackPressed() {
                    criaIntentFechaAtividade()
                    finish()
                }
            },
        )
    }

    /**
     * Works only once mItemTouchHelper has been attached to recyclerView1 in onCreate.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // The adapter passes the row being dragged.
        mItemTouchHelper.startDrag(viewHolder)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_favoritos_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                criaIntentFechaAtividade()
                finish()
                true
            }
            // Shows help text only. The empty positive-button lambda just dismisses the dialog, as
            // does tapping outside, since it is cancelable.
            R.id.menu_ajuda -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Ajuda")
                builder.setMessage("Primindo prolongadamente cada item da lista, você pode ordenar os favoritos ao seu gosto.")
                builder.setIcon(R.drawable.help_circle_1)
                builder.setCancelable(true)
                builder.setPositiveButton(
                    "Fechar",
                ) { _, _ -> }
                builder.show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The flag is always true, even if nothing was moved, so the caller reloads favourites
     * whenever this screen closes. setResult has to run before finish() for the result to be
     * delivered.
     */
    private fun criaIntentFechaAtividade() {
        val returnIntent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("alteradoFavoritos", true)
        returnIntent.putExtras(bundle)
        // Uses a custom result code instead of RESULT_OK, so the caller must check for
        // RESULT_CODE_ACTIVITY_FAVORITOS.
        setResult(ApoioConstantes.RESULT_CODE_ACTIVITY_FAVORITOS, returnIntent)
    }
}
