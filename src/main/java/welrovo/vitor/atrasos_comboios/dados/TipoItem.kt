package welrovo.vitor.atrasos_comboios.dados

/**
 * Enumerator om os tipos de item possiveis para serem apresentados
 */
enum class TipoItem{
    /**
     * Order matters wherever ordinal is used as a view type.
     */
    ITEM_TIPO_NORMAL,ITEM_TIPO_BARRA_VERTICAL;
}
