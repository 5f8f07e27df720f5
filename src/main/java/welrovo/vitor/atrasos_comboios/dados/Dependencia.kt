package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Not a data class, so equality is by reference, not by field values.
 */
@Parcelize
class Dependencia(
        var dependenciaID: String? = null,
        var dependenciaNome: String? = null,
        var dependenciaPK: String? = null,
        var id: Long = 0
): Parcelable {
    // Forma usada pela lista de dependencias da CP (ApoioDependenciasCP)
    constructor(codigo: String, nome: String, pk: String) : this(codigo, nome, pk, 0)
}
