/*
 * Parcelable Gson wrapper; response stays null when the train JSON lacks that key.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Comboio(

	@field:SerializedName("response")
	val response: Response? = null
) : Parcelable
