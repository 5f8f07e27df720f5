/*
 * Parcelable Gson wrapper for the station reply's response list; the list and its items may be
 * null.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Estacao(

	@field:SerializedName("response")
	val response: ArrayList<ResponseItem?>? = null
) : Parcelable
