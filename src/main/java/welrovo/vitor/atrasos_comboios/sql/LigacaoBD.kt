package welrovo.vitor.atrasos_comboios.sql

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import android.widget.Toast

import android.database.Cursor

// ------------------------------------------------------
// CLASSE LigacaoBD
//
// "Classe" responsável pela criação da Base de Dados, bem como
// pela criação das respetivas tabelas, ou seja, apenas será
// executado a 1ª vês que "correr" a aplicação!
//
// -----------------------------------------------------------------
class LigacaoBD(context: Context) : SQLiteOpenHelper(context, NOME_BD, null, VERSAO_BD) {

    // --------------------------------------------------
    // COMPANION OBJECT
    // --------------------------------------------------
    companion object {

        // --------------------------------------------------
        // PROPRIEDADES CONSTANTES DE CLASSE
        // --------------------------------------------------
        private const val VERSAO_BD: Int = 2

        // --------------------------------------------------
        // DADOS BASE DE DADOS E TABELAS
        // --------------------------------------------------
        const val NOME_BD = "atrasos_comboios.bd"

        /**
         * Table name that SQLExec_Favoritos uses for every insert, update, delete and query.
         */
        const val FAVORITOS = "tb_favoritos"

    } // END OF COMPANION OBJECT

    // ------------------------------------------------
    // BASE DE DADOS - onCreate()
    //
    // A criação da(s) tabelas é apenas executada na primeira vez
    // que a Base de Dados é criada!
    //
    // Se por algum motivo no futuro for alterada os dados de uma tabela
    // o metodo onCreate() NÃO é chamado excepto se se executar o comando Limpar dados
    // ------------------------------------------------
    override fun onCreate(db: SQLiteDatabase?) {

        // The nullable db is handled with ?. below, so a null database skips table creation
        // without an error.
        Log.i("AtrasosBD", "BD-ENTROU A")

        //--------------------------------------------
        //-- Tabela de Favoritos
        //--------------------------------------------

        db?.execSQL(
            ("CREATE TABLE IF NOT EXISTS "
                    + FAVORITOS
                    + " ("
                    + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dependenciaID TEXT, "
                    + "dependenciaNome TEXT, "
                    + "dependenciaPK TEXT"
                    + ");")
        )

    } //-- END - onCreate() --

    // --------------------------------------------------
    // BASE DE DADOS - onUpgrade()
    //
    // Executado quando a versão da Base de Dados aumenta;
    // volta a chamar onCreate(), que só cria as tabelas em falta.
    // --------------------------------------------------
    override fun onUpgrade(
        db: SQLiteDatabase?,
        oldVersion: Int,
        newVersion: Int
    ) {

        // No migration step runs; tables that already exist keep their old columns on upgrade.
        Log.i("AtrasosBD", "BD-ENTROU B")

        // Safe to call again only because each table is created with CREATE TABLE IF NOT EXISTS.
        onCreate(db)

    } //-- END - onUpgrade() --

    // --------------------------------------------------
    // VERIFICA EXISTE COLUNA
    // --------------------------------------------------
    fun verificaExisteColuna(
        context: Context,
        db: SQLiteDatabase,
        nomeTabela: String,
        nomeColuna: String?
    ): Boolean {
        // Runs SELECT * only to read the column names from the cursor.
        try {
            val dados: Cursor?
            // Nome da tabela entre aspas para não ser interpretado como SQL
            dados = db.rawQuery("SELECT * FROM \"" + nomeTabela.replace("\"", "\"\"") + "\"", null)
            Log.i("AtrasosBD", "Quantidade Colunas: " + dados.columnCount)
            // Returns -1 when the column is missing; a null nomeColuna also ends up as -1.
            val coluna: Int = dados.getColumnIndex(nomeColuna)
            dados.close()
            Log.i("AtrasosBD", "Indice Coluna: $coluna")
            return coluna != -1
        } catch (e: Exception) {
            Log.i("AtrasosBD", "Erro: " + e.message)
            Toast.makeText(context, "Erro ao verificar a existência de coluna!", Toast.LENGTH_SHORT).show()
        }
        // Reached only after an exception, so a failed check is reported as "column exists".
        return true
    }

} // ------------------------------------------------------
//-- END - CLASSE LigacaoBD --
