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
): Parcelable
