/*
 * Holds remote download addresses and builds request URLs for the timetable service, one for a
 * station's departures and arrivals over a date and time window, one for a single train's schedule
 * on a date; both take their host from servidorHorarios.
 */
package welrovo.vitor.atrasos_comboios.dados

const val VERSAO_REMOTA: String = "https://drive.google.com/uc?export=download&confirm=no_antivirus&id=DRIVE_FILE_ID_VERSAO"
const val APK_REMOTO_DRIVE: String = "https://drive.google.com/uc?export=download&confirm=no_antivirus&id=DRIVE_FILE_ID_APK"
const val APK_REMOTO_SERVIDOR: String = "https://downloads.example/meucalendario/download_apk/APP_Atrasos_Comboios.apk"

/**
 * The date is repeated before each time, joined by an encoded space, and a fixed URL-encoded list
 * of train categories ends the path, so the arguments must already be URL-safe.
 */
fun constroiURLestacao(estacaoID: String, dataPesquisa: String, horaStart: String, horaEnd: String): String {
       return servidorHorarios("https://servicos.infraestruturasdeportugal.pt") + "/negocios-e-servicos/partidas-chegadas/" + estacaoID +
               "/" + dataPesquisa + "%20" + horaStart + "/" + dataPesquisa + "%20" + horaEnd + "/INTERNACIONAL,%20ALFA,%20IC,%20IR,%20REGIONAL,%20URB%7CSUBUR,%20ESPECIAL,%20MERCADORIAS,%20SERVI%C3%87O"
}

fun constroiURLcomboio(numeroComboio: String, dataPesquisa: String): String {
    return servidorHorarios("https://www.infraestruturasdeportugal.pt") + "/negocios-e-servicos/horarios-ncombio/" + numeroComboio +
            "/" + dataPesquisa
}

/**
 * Host of the timetable service; the JVM property "atrasos_comboios.servidor" points both
 * addresses at another server (the stand-in in stubs/), else the address stays as given.
 */
private fun servidorHorarios(endereco: String): String = System.getProperty("atrasos_comboios.servidor") ?: endereco
