/*
 * Holds one row of a train departures/arrivals table, filled by Gson from the JSON keys named in
 * each SerializedName, and lets that row travel through an Android Parcel. writeToParcel and
 * Creator.createFromParcel form a matched pair: the first writes the thirteen properties in
 * constructor order, and the second reads them back in that same order. Adding, removing or
 * reordering a property therefore means editing both together. Strings are written directly, while
 * each nullable Int and the Boolean get a presence flag in front.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NodesComboioTabelsPartidasChegadasItem(

	@field:SerializedName("NomeEstacaoOrigem")
	val nomeEstacaoOrigem: String? = null,

	@field:SerializedName("EstacaoOrigem")
	val estacaoOrigem: Int? = null,

	@field:SerializedName("Operador")
	val operador: String? = null,

	@field:SerializedName("ComboioPassou")
	val comboioPassou: Boolean? = null,

	@field:SerializedName("TipoServico")
	val tipoServico: String? = null,

	@field:SerializedName("DataHoraPartidaChegada_ToOrderBy")
	val dataHoraPartidaChegadaToOrderBy: String? = null,

	@field:SerializedName("DataHoraPartidaChegada")
	val dataHoraPartidaChegada: String? = null,

	@field:SerializedName("NomeEstacaoDestino")
	val nomeEstacaoDestino: String? = null,

	@field:SerializedName("NComboio2")
	val nComboio2: Int? = null,

	@field:SerializedName("DataHoraPartidaChegada_ToOrderByi")
	val dataHoraPartidaChegadaToOrderByi: String? = null,

	@field:SerializedName("NComboio1")
	val nComboio1: Int? = null,

	@field:SerializedName("Observacoes")
	val observacoes: String? = null,

	@field:SerializedName("EstacaoDestino")
	val estacaoDestino: Int? = null
) : Parcelable {

	/**
	 * Returns 0 because none of the properties holds a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Example: estacaoOrigem = 42 writes the ints 1 then 42, and a null estacaoOrigem writes just
	 * 0. The reader relies on this to know whether a second int follows.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(nomeEstacaoOrigem)
		if (estacaoOrigem == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(estacaoOrigem)
		}
		parcel.writeString(operador)
		if (comboioPassou == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// A Parcel has no nullable boolean, so true becomes 1 and false becomes 0. On reading,
			// any non-zero value becomes true.
			parcel.writeInt(if (comboioPassou.equals(true)) 1 else 0)
		}
		parcel.writeString(tipoServico)
		parcel.writeString(dataHoraPartidaChegadaToOrderBy)
		parcel.writeString(dataHoraPartidaChegada)
		parcel.writeString(nomeEstacaoDestino)
		if (nComboio2 == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(nComboio2)
		}
		parcel.writeString(dataHoraPartidaChegadaToOrderByi)
		if (nComboio1 == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(nComboio1)
		}
		parcel.writeString(observacoes)
		if (estacaoDestino == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(estacaoDestino)
		}
	}

	class Creator : Parcelable.Creator<NodesComboioTabelsPartidasChegadasItem> {
		// Cada valor anulável é precedido de um marcador: 0 para null, 1 quando o valor segue
		override fun createFromParcel(parcel: Parcel): NodesComboioTabelsPartidasChegadasItem {
			// The arguments are positional, so each read fills the next constructor parameter.
			// Reading two same-typed fields in swapped order would not fail; it would quietly put
			// values into the wrong properties.
			return NodesComboioTabelsPartidasChegadasItem(
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt()
			)
		}

		/**
		 * Parcel uses this when it rebuilds arrays of these items. The returned slots start as
		 * null.
		 */
		override fun newArray(size: Int): Array<NodesComboioTabelsPartidasChegadasItem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NodesComboioTabelsPartidasChegadasItem> = Creator()
	}

}
