/*
 * Runs every read and write on the favourites table through one writable SQLiteDatabase, opened by
 * LigacaoBD when the object is built. Each row maps to a Dependencia: _id goes to id and the three
 * text columns go to fields of the same names. On insert and update, null fields are stored as
 * "***". Each query or change catches SQLException, or any Exception in the single-row lookup and
 * the existence check, then logs it and shows a Toast instead of throwing. sqLiteDatabase stays
 * null if opening fails, and fechaLigacoes closes it once the object is no longer needed.
 */
package welrovo.vitor.atrasos_comboios.sql

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.widget.Toast

import welrovo.vitor.atrasos_comboios.dados.Dependencia

// ------------------------------------------------------
// -- CLASSE SQLExec_Favoritos --
// ------------------------------------------------------
class SQLExec_Favoritos(context: Context) {

    // --------------------------------------------------
    // PROPRIEDADES
    // --------------------------------------------------
    var sqLiteDatabase: SQLiteDatabase? = null

    // --------------------------------------------------
    // ----- CONSTRUTOR -----
    // --------------------------------------------------
    init {
        try {
            // Reading writableDatabase opens or creates the file; on first creation
            // LigacaoBD.onCreate makes the table, and on a version increase onUpgrade runs it
            // again.
            sqLiteDatabase = LigacaoBD(context).writableDatabase
        } catch (e: SQLException) {
            // A failed open leaves sqLiteDatabase null; the first toast gives a fixed message, the
            // second the exception text.
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show()
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }

    //------------------------------------------------
    // -- registaFavoritos --
    //------------------------------------------------
    fun registaFavorito(context: Context, dependencia: Dependencia) {

        try {
            //------------------------------------------------
            // ContentValues-(values) --> Guarda todos os dados
            //------------------------------------------------
            val values = ContentValues()
            // Null fields become "***" so no column is written as NULL; a Dependencia with only
            // dependenciaNome set is stored with "***" in dependenciaID and dependenciaPK.
            if (dependencia.dependenciaID != null) {
                values.put("dependenciaID", dependencia.dependenciaID)
            } else {
                values.put("dependenciaID", "***")
            }
            if (dependencia.dependenciaNome != null) {
                values.put("dependenciaNome", dependencia.dependenciaNome)
            } else {
                values.put("dependenciaNome", "***")
            }
            if (dependencia.dependenciaPK != null) {
                values.put("dependenciaPK", dependencia.dependenciaPK)
            } else {
                values.put("dependenciaPK", "***")
            }

            // _id is not put in the values, so AUTOINCREMENT assigns it and dependencia.id is
            // ignored; insert reports most failures by returning -1 rather than throwing.
            sqLiteDatabase!!.insert(LigacaoBD.FAVORITOS, null, values)

        } catch (e: SQLException) {
            Log.i("AtrasosFav", "Registar-Erro:" + e.message + " ")
            Toast.makeText(context, "Erro ao registar Favorito!\n " + e.message, Toast.LENGTH_LONG).show()
        }
    }

    //------------------------------------------------
    // -- editaFavoritos --
    //------------------------------------------------
    fun editaFavorito(context: Context, dependencia: Dependencia) {

        try {
            //------------------------------------------------
            // ContentValues-(values) --> Guarda todos os dados
            //------------------------------------------------
            val valores = ContentValues()
            // Same null-to-"***" substitution as registaFavorito, so an edit can overwrite a
            // stored value with "***".
            if (dependencia.dependenciaID != null) {
                valores.put("dependenciaID", dependencia.dependenciaID)
            } else {
                valores.put("dependenciaID", "***")
            }
            if (dependencia.dependenciaNome != null) {
                valores.put("dependenciaNome", dependencia.dependenciaNome)
            } else {
                valores.put("dependenciaNome", "***")
            }
            if (dependencia.dependenciaPK != null) {
                valores.put("dependenciaPK", dependencia.dependenciaPK)
            } else {
                valores.put("dependenciaPK", "***")
            }

            // Rows are matched by _id, so dependencia.id must be the value read back by
            // listaTodosFavoritos or listaUmFavorito; an id of 7 binds "7" to the placeholder and,
            // _id being the primary key, updates at most that one row.
            sqLiteDatabase!!.update(LigacaoBD.FAVORITOS, valores, "_id = ?", arrayOf(dependencia.id.toString()))

        } catch (e: SQLException) {
            Log.i("AtrasosFav", "Editar-Erro:" + e.message + " ")
            Toast.makeText(context, "Erro ao editar Favorito!\n " + e.message, Toast.LENGTH_LONG).show()
        }
    }

    //------------------------------------------------
    // -- eliminaFavorito --
    //------------------------------------------------
    fun eliminaFavorito(context: Context, dependenciaID: String) {
        try {
            // Deletes by dependenciaID, not _id, so every row with that value goes at once; the
            // Toast appears even when no row matched.
            sqLiteDatabase!!.delete(LigacaoBD.FAVORITOS, "dependenciaID = ?", arrayOf(dependenciaID))
            Toast.makeText(context, "Favorito removido!", Toast.LENGTH_SHORT).show()
        } catch (e: SQLException) {
            Toast.makeText(context, "Erro ao eliminar Favorito!\n " + e.message, Toast.LENGTH_LONG).show()
        }
    }

    //------------------------------------------------------------
    // -- eliminaTodosFavoritos --
    //----------------------------------------------------------
    fun eliminaTodosFavoritos(context: Context) {
        try {
            // Empties the table but keeps it, and SQLite keeps the AUTOINCREMENT counter, so rows
            // added later get ids above the old ones.
            sqLiteDatabase!!.execSQL("DELETE FROM " + LigacaoBD.FAVORITOS)
        } catch (e: SQLException) {
            Log.i("AtrasosFav", "Erro: " + e.message)
            Toast.makeText(context, "Erro ao eliminar Favoritos!\n " + e.message, Toast.LENGTH_LONG).show()
        } finally {
        }
    }

    //------------------------------------------------------------
    // -- listaTodosFavoritos --
    //------------------------------------------------------------
    fun listaTodosFavoritos(context: Context): ArrayList<Dependencia> {

        // --------------------------------------------------
        // PROPRIEDADES
        // --------------------------------------------------
        var dados: Cursor? = null
        var dependencia: Dependencia
        val arrayList: ArrayList<Dependencia> = ArrayList()

        try {
            // SELECT * returns columns in the order of the CREATE TABLE in LigacaoBD (_id,
            // dependenciaID, dependenciaNome, dependenciaPK), which the indexes 0 to 3 below rely
            // on.
            dados = sqLiteDatabase!!.rawQuery("SELECT * FROM " + LigacaoBD.FAVORITOS, null)
            // The count check is needed because the do-while reads a row before moving; an empty
            // table skips the loop and returns an empty list.
            if (dados.count > 0) {
                dados.moveToFirst()
                do {
                    dependencia = Dependencia()
                    dependencia.id = dados.getLong(0)
                    dependencia.dependenciaID = dados.getString(1)
                    dependencia.dependenciaNome = dados.getString(2)
                    dependencia.dependenciaPK = dados.getString(3)

                    arrayList.add(dependencia)
                } while (dados.moveToNext())
            }
        } catch (e: SQLException) {
            Log.i("AtrasosFav", "Erro listar os dados da Base de Dados:" + e.message)
            Toast.makeText(context, "Erro ao listar Favoritos!\n " + e.message, Toast.LENGTH_LONG).show()
        } finally {
            // Closes the cursor both on success and after a caught error; rows read before an
            // error stay in the returned list.
            dados?.close()
        }
        return arrayList
    }

    //------------------------------------------------------------
    // -- listaUmFavoritos --
    //------------------------------------------------------------
    fun listaUmFavorito(context: Context, id: String): Dependencia? {

        // --------------------------------------------------
        // PROPRIEDADES
        // --------------------------------------------------
        var dados: Cursor? = null
        val dependencia: Dependencia

        try {
            // The id text is bound to the placeholder, and since _id is the primary key at most
            // one row matches.
            dados = sqLiteDatabase!!.rawQuery("SELECT * FROM ${LigacaoBD.FAVORITOS} WHERE _id = ?", arrayOf(id))
            if (dados.count > 0) {
                dados.moveToFirst()
                dependencia = Dependencia()
                // Em caso de erro devolve a dependência parcialmente preenchida
                try {
                    dependencia.id = dados.getLong(0)
                    dependencia.dependenciaID = dados.getString(1)
                    dependencia.dependenciaNome = dados.getString(2)
                    dependencia.dependenciaPK = dados.getString(3)
                } catch (e1: Exception) {
                    Log.i("AtrasosFav", " Erro listar os dados da Base de Dados:" + e1.message)
                    Toast.makeText(context, "Erro ao listar Favorito!\n " + e1.message, Toast.LENGTH_LONG).show()
                }
                //
                return dependencia
            }
        } catch (e: Exception) {
            Log.i("AtrasosFav", " Erro listar os dados da Base de Dados:" + e.message)
            Toast.makeText(context, "Erro ao listar Favorito!\n " + e.message, Toast.LENGTH_LONG).show()
        } finally {
            dados?.close()
        }
        // Reached when no row matched the _id or an exception was caught; the finally closes the
        // cursor before this return and before the early return above.
        return null
    }

    //------------------------------------------------------------
    // -- verificaExiste --
    //------------------------------------------------------------
    fun verificaExisteFavorito(context: Context, dependenciaID: String): Boolean {

        // --------------------------------------------------
        // PROPRIEDADES
        // --------------------------------------------------
        var dados: Cursor? = null

        try {
            // Only reports whether at least one row has this dependenciaID; the result is true
            // when the count is above zero.
            dados = sqLiteDatabase!!.rawQuery("SELECT * FROM ${LigacaoBD.FAVORITOS} WHERE dependenciaID = ?", arrayOf(dependenciaID))
            if (dados.count > 0) {
                dados.moveToFirst()
                dados.close()
                return true
            }
        } catch (e: Exception) {
            Log.i("AtrasosFav", "Erro verificaFavorito(): " + e.message)
            Toast.makeText(context, "Erro ao verificar Favorito!\n " + e.message, Toast.LENGTH_LONG).show()
            // A query error is reported as false, the same answer as no match.
            return false
        } finally {
            dados?.close()
        }
        return false
    }

    //------------------------------------------------------------
    // -- fechaLigacoes --
    //------------------------------------------------------------
    fun fechaLigacoes() {
        // Does nothing if the database never opened or is already closed; nothing in this class
        // reopens it, so call this last.
        sqLiteDatabase?.apply {
            if (isOpen) close()
        }
    }

} // END -- CLASSE SQLExec --
