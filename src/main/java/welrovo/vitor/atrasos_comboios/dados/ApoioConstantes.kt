/*
 * Holds the app's shared constants in one object: a notices page address, train status labels and
 * error keys, day-boundary times, numeric train types, tab labels and request codes.
 */
package welrovo.vitor.atrasos_comboios.dados

/**  Classe com as constantes gerais da app
 */


object ApoioConstantes {

    //URL para a CP oficial
    const val URL_CP_AVISOS = "https://www.cp.pt/passageiros/pt/consultar-horarios/avisos"

    const val SUPRIMIDO = "SUPRIMIDO"
    const val EM_CIRCULACAO_ATRASO_PREVISTO = "Em circulação (com atraso previsto de"
    const val PROGRAMADO = "Programado"
    const val POR_PARTIR = "Por partir"
    const val REALIZADO = "Realizado"
    const val ATRASO_PREVISTO = "Atraso previsto de"
    const val RESPOSTA_INVALIDA = "resposta_invalida"
    const val OFF_LINE = "off_line"
    const val ERRO_1 = "erro_1"
    const val ERRO_2 = "erro_2"
    const val ERRO_3 = "erro_3"
    /**
     * Day limits in HH:mm:ss, matching the time part of the yyyy-MM-dd HH:mm:ss stamps built in
     * Apoio.
     */
    const val HORA_INICIO_DIA = "00:00:00"
    const val HORA_FIM_DIA = "23:59:59"

    //! Tipo de Comboios
    const val TIPO_PASSAGEIROS = 1
    /**
     * Returned by capturaTipoComboio, which gives 0 for unrecognised service types, so 0 means no
     * type.
     */
    const val TIPO_MERCADORIAS = 2
    const val TIPO_SERVICO = 3

    const val TAB_COMBOIO = "Comboio"
    const val TAB_ESTACAO = "Estação"
    const val TABELA = "À tabela"

    const val RESULT_CODE_ACTIVITY_FAVORITOS = 1
    const val CONSULTAR_PARTIDAS = 0
    const val CONSULTAR_CHEGADAS = 1
}
