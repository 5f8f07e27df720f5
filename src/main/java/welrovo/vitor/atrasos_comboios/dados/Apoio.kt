package welrovo.vitor.atrasos_comboios.dados

import android.util.Log
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/** Funcoes genericas de apoio
 */



//! Remove objetos duplicados de uma arrayList atraves de um Set
fun <T> removeObjetosDuplicadosSET(list: ArrayList<T>): ArrayList<T> {
    // LinkedHashSet keeps the first occurrence of each element in its order; the list passed in is
    // changed in place and returned.
    val set: Set<T> = LinkedHashSet(list)
    list.clear()
    list.addAll(set)
    return list
}


//! Corrige uma string que possua uma numeracao de 0 a 9 para uma string formatada de 00 a 09
fun regularizaNumero(numero: String?): String? {
    // Only "0" to "9" get padded; null, "10" and other text are returned unchanged.
    var numeroRegularizado = numero
    if (numero != null) {
        when (numero) {
            "0" -> numeroRegularizado = "00"
            "1" -> numeroRegularizado = "01"
            "2" -> numeroRegularizado = "02"
            "3" -> numeroRegularizado = "03"
            "4" -> numeroRegularizado = "04"
            "5" -> numeroRegularizado = "05"
            "6" -> numeroRegularizado = "06"
            "7" -> numeroRegularizado = "07"
            "8" -> numeroRegularizado = "08"
            "9" -> numeroRegularizado = "09"
        }
    }
    return numeroRegularizado
}

//! Corrige o ID da estacao, inserindo o '9' e o '4' eventualmente nulados
fun corrigeDependenciaID(dependenciaID: String): String {
    // Four digits get "940" in front and five get "94", so both reach seven digits, e.g. "1234"
    // becomes "9401234". Other lengths stay unchanged.
    var dependenciaCorrigida = dependenciaID
    when (dependenciaID.length) {
        4 -> dependenciaCorrigida = "940${dependenciaID}"
        5 -> dependenciaCorrigida = "94$dependenciaID"
    }
    return dependenciaCorrigida
}

//! Captura o tipo de comboio em funcao do tipo de servico
fun capturaTipoComboio(tipoServico: String?): Int {
    if (tipoServico != null) {
        when (tipoServico) {
            "URB|SUBUR", "ALFA", "IC", "IR", "REGIONAL", "ESPECIAL", "INTERNACIONAL" ->
                return ApoioConstantes.TIPO_PASSAGEIROS
            "MERCADORIAS" -> return ApoioConstantes.TIPO_MERCADORIAS
            "SERVIÇO" -> return ApoioConstantes.TIPO_SERVICO
        }
    }
    // 0 means the service type is null or not in the list; matching is exact and case sensitive.
    return 0
}

//! Converte o numero inserido no seu nome respetivo do Mes.
fun capturaMesString(numero: String?): String {
    if (numero != null) {
        when (numero) {
            "1" -> return "Janeiro"
            "2" -> return "Fevereiro"
            "3" -> return "Março"
            "4" -> return "Abril"
            "5" -> return "Maio"
            "6" -> return "Junho"
            "7" -> return "Julho"
            "8" -> return "Agosto"
            "9" -> return "Setembro"
            "10" -> return "Outubro"
            "11" -> return "Novembro"
            "12" -> return "Dezembro"
        }
    }
    // "???" for null or anything outside "1" to "12"; "01" is not matched.
    return "???"
}

//! Converte a data em inteiros em formato extenso de retorno string
fun capturaStringDiaSemana(ano: Int, mes: Int, dia: Int): String {
    // GregorianCalendar months start at 0, so mes must be 0 to 11; 2024, 0, 1 is 1 January.
    val diaSemana = GregorianCalendar(ano, mes, dia).get(Calendar.DAY_OF_WEEK)
    return when (diaSemana) {
        Calendar.MONDAY -> "Segunda-Feira"
        Calendar.TUESDAY -> "Terça-Feira"
        Calendar.WEDNESDAY -> "Quarta-Feira"
        Calendar.THURSDAY -> "Quinta-Feira"
        Calendar.FRIDAY -> "Sexta-Feira"
        Calendar.SATURDAY -> "Sábado"
        Calendar.SUNDAY -> "Domingo"
        else -> "Desconhecido"
    }
}

//! Devolve o numero de Dia da Semana inserida em formato extenso Default: -1
fun capturaNumeroDiaSemana(diaSemana: String?): Int {
    if (diaSemana != null) {
        when (diaSemana) {
            "Sábado" -> return Calendar.SATURDAY
            "Sexta-Feira" -> return Calendar.FRIDAY
            "Domingo" -> return Calendar.SUNDAY
            "Segunda-Feira" -> return Calendar.MONDAY
            "Terça-Feira" -> return Calendar.TUESDAY
            "Quinta-Feira" -> return Calendar.THURSDAY
            "Quarta-Feira" -> return Calendar.WEDNESDAY
        }
    }
    return -1

}

//! Corrige o tempo de DataHora para um horario
fun corrigeHora(hora: String): String {
    // Compact times by length: "1530" gives "00:15", "93000" gives "09:30", "253000" gives
    // "01:30". Hours 24 and 25 wrap to 00 and 01.
    var horaCorrigida = hora
    when (hora.length) {
        4 -> {
            val min = hora.substring(0, 2)
            horaCorrigida = "00:$min"
        }
        5 -> {
            val hr = hora.substring(0, 1)
            val min = hora.substring(1, 3)
            horaCorrigida = "0$hr:$min"
        }
        6 -> {
            var hr = hora.substring(0, 2)
            val min = hora.substring(2, 4)
            if (hr == "24") {
                hr = "00"
            } else if (hr == "25") {
                hr = "01"
            }
            horaCorrigida = "$hr:$min"
        }
    }
    return horaCorrigida
}

//! Retorna a quantidade de dias entre 2 datas do tipo Date
fun capturaQuantidadeDias(dataLow: Date, dataHigh: Date): Int {
    // Counts whole months from the earlier date's month until reaching the later one, then adds
    // the day of month difference; the sign follows which date is first.
    val calDataLow: Calendar = GregorianCalendar()
    val calDataHigh: Calendar = GregorianCalendar()
    val calInc: Calendar = GregorianCalendar()
    val calDec: Calendar = GregorianCalendar()
    calDataLow.time = dataLow
    calDataHigh.time = dataHigh
    var sum = 0
    val incOrDec: Int
    if (dataLow.compareTo(dataHigh) < 0) {
        calDec.time = dataHigh
        calInc.time = dataLow
        incOrDec = 1
    } else {
        calDec.time = dataLow
        calInc.time = dataHigh
        incOrDec = -1
    }
    while (calInc[Calendar.YEAR] < calDec[Calendar.YEAR] ||
        calInc[Calendar.MONTH] < calDec[Calendar.MONTH]
    ) {
        val days = calInc.getActualMaximum(Calendar.DAY_OF_MONTH)
        sum += days
        calInc.add(Calendar.MONTH, 1)
    }
    // Example: 10 January to 5 March sums 31 plus 29 in a leap year, 60, and adds 5 minus 10,
    // giving 55.
    return sum * incOrDec + (calDataHigh[Calendar.DAY_OF_MONTH] - calDataLow[Calendar.DAY_OF_MONTH])
}

//! Captura a Data e a Hora completas num formato comum de todos os intervenientes globais
fun capturaDataHoraAtualFormat(): String {
    // Lisbon time in the same pattern that isPorPartir parses.
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.getDefault()
    ).apply { timeZone = TimeZone.getTimeZone("Europe/Lisbon") }.format(
        Calendar.getInstance(TimeZone.getTimeZone("Europe/Lisbon")).time
    )
}


//! Verifica se a data de partida esta inferior a hora atual ou nao.
fun isPorPartir(dataHoraPesquisa: String, dataHoraPartida: String): Boolean {
    return try {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Both texts must be yyyy-MM-dd HH:mm:ss.
        val dataPesquisa = sdf.parse(dataHoraPesquisa)
        val dataPartida = sdf.parse(dataHoraPartida)

        val verifica = verificaDataAnteriorPosterior(dataPesquisa, dataPartida)
        Log.i("Zefiro", "verifica: $verifica")
        // True unless the search time is strictly before the departure; equal or unparsable times
        // give true.
        verifica != -1

    } catch (e: ParseException) {
        Log.i("Marisol", "Erro: ${e.message}")
        // A parse failure counts as not departing.
        false
    }
}

//! Responde se a DataHora está anterior ou posterior no tempo. Default: Error_Code = -2
fun verificaDataAnteriorPosterior(date1: Date?, date2: Date?): Int {
    // 1 is after, -1 before, 0 equal, -2 when either date is null.
    if (date1 != null && date2 != null) {
        if (date1.after(date2)) {
            return 1
        }
        if (date1.before(date2)) {
            return -1
        }
        if (date1 == date2) {
            return 0
        }
    }
    return -2
}

//! Verifica se todos os caracteres numa Character Sequence são digitos
fun isDigito(str: String?): Boolean {
    // Null or empty text is never digits.
    if (str != null && str.isNotEmpty()) {
        if ((0 until str.length).any { !Character.isDigit(str[it]) }) {
            return false
        }
        return true
    }
    return false
}

//! Verifica se a String é null ou não. True= null;
fun stringIsNull(str: String?): Boolean {
    // A null reference and the literal text "null" in any case both count as null.
    return str?.equals("null", ignoreCase = true) ?: true
}

//! Captura a Digitos Strings
fun capturaDigitos(string: String?) = string?.filter { it.isDigit() }

//! Compara a hora inserida com as 24:00. Default: Error_Code = -2
fun horaIsInferior(hora: String): Int {
    // With lenient parsing "24:00" reads as next day 00:00, so any time of that day compares as
    // earlier.
    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
    return try {
        val horaPesquisa: Date? = sdf.parse(hora)
        val horaJanela: Date? = sdf.parse("24:00")
        verificaDataAnteriorPosterior(horaPesquisa, horaJanela)

    } catch (e: ParseException) {
        Log.i("Zefiro", "ParseException-Erro: ${e.message}")
        return -2
    }

}

//! Receve uma Hora em String formato HH:mm incrementa somando mais um minuto ao tempo inserido.
/** Correcao sendo a Hora 23:59, altera para 24:00 */
fun incrementaUmMinuto(hora: String): String? {
    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
    try {
        val desPesquisa: Date = sdf.parse(hora)
        val calendar = Calendar.getInstance()
        calendar.time = desPesquisa
        calendar.add(Calendar.MINUTE, +1)
        val newDate = sdf.format(calendar.time)

        // Midnight shows as "24:00" so the result stays after 23:59 when compared.
        return if (newDate == "00:00")
            "24:00"
        else newDate
    } catch (e: ParseException) {
        Log.i("Zefiro", "ParseException-Erro: ${e.message}")
    }
    // Null only when the input cannot be parsed.
    return null
}

//! Devolve a hora atual em Milissegundos
fun capturaHoraAtualMilis(): Long {
    val hora = Calendar.getInstance()
    return hora.timeInMillis
}

//! Transforma uma hora qualquer em String em Milissegundos.
fun converteHoraStringParaMilis(horaStr: String?): Long {
    return try {
        // Sets hour and minute on today's date; seconds and milliseconds stay from the current
        // time.
        val horaMilissegundos = horaStr?.let {
            val stringHora = horaStr.trim().split(":")
            val hora = stringHora[0].toInt()
            val minuto = stringHora[1].toInt()
            val calendar: Calendar = Calendar.getInstance()
            calendar.apply {
                set(Calendar.HOUR_OF_DAY, hora)
                set(Calendar.MINUTE, minuto)
            }
            calendar.timeInMillis
        }

        // 0 means null input or a parse failure such as a missing ":" part.
        horaMilissegundos ?: 0L

    } catch (e: Exception) {
        Log.i("Zefiro", "Exception-Erro: ${e.message}")
        return 0L
    }
}

//! Verifica se a DataHoraOrigem está com o mesmo dia que a DataHoraDestino. True= Dia iguais
fun verificaOrdenaParagens(jsonObject: JSONObject): Boolean {
    var isDiaIgual = false
    // False if either key is missing or any step fails.
    if (jsonObject.has("DataHoraOrigem") && jsonObject.has("DataHoraDestino"))
        try {
            // Expects "dd-MM-yyyy HH:mm..."; only the date part before the first space is
            // compared.
            val dataHoraString: Array<String> = jsonObject.getString("DataHoraOrigem").split(" ").toTypedArray()
            val dataHoraStringDestino: Array<String> = jsonObject.getString("DataHoraDestino").split(" ").toTypedArray()
            val dataOrigem = dataHoraString[0]
            val dataDestino = dataHoraStringDestino[0]

            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val desPartida: Date? = sdf.parse(dataOrigem)
            val desChegada: Date? = sdf.parse(dataDestino)
            if (verificaDataAnteriorPosterior(desPartida, desChegada) == 0) {
                isDiaIgual = true
            }

        } catch (e: ParseException) {
            Log.i("Zefiro", "ParseException Erro:\n${e.message}")
        } catch (e: JSONException) {
            Log.i("Zefiro", "JSONException Erro:\n${e.message}")
        } catch (e: Exception) {
            Log.i("Zefiro", "Exception Erro:\n${e.message}")
        }
    return isDiaIgual
}

//! Remove caracteres especiais de uma String Correcao de texto para encontrar o destino mais rapido.
fun removeAcentuacao(str: String): String {
    // NFD splits accented letters into base letter plus mark, and the regex drops the marks, so
    // "Estação" becomes "Estacao".
    val processaString: String = Normalizer.normalize(str, Normalizer.Form.NFD)
    return processaString.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
}

//! Remove caracteres especiais de uma String Correcao de texto para encontrar o destino mais rapido.
fun removeAcentuacao2(str: String): String {
    val iniciaString: String = Normalizer.normalize(str, Normalizer.Form.NFD)

    // Same result as removeAcentuacao, using a compiled Pattern.
    val compile: Pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    val matcher: Matcher = compile.matcher(iniciaString)
    return matcher.replaceAll("")
}
