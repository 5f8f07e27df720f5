/*
 * Describes a train's passage through one station, read by Gson, and copies it into and out of an
 * Android Parcel. writeToParcel writes the six properties in constructor order, and Creator reads
 * them back in that order. tipoItem is the only property with no default that cannot be null, so
 * every caller must supply it.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Representação da passagem de um comboio por uma estação.
 * Por exemplo {"ComboioPassou" :true,"NomeEstacao":"Azambuja","HoraProgramada":"02:03","Observacoes":"Observação"}
 */
data class NodesPassagemComboioItem(

    @field:SerializedName("ComboioPassou")
    val comboioPassou: Boolean?=null,

    @field:SerializedName("NomeEstacao")
	val nomeEstacao: String?=null,

    @field:SerializedName("HoraProgramada")
	val horaProgramada: String?=null,

    @field:SerializedName("NodeID")
	val nodeID: Int?=null,

    @field:SerializedName("Observacoes")
	val observacoes: String?=null,

	var tipoItem:Int
): Parcelable{

	/**
	 * The flag-then-value scheme covers comboioPassou and nodeID. For example, nodeID = 7 writes 1
	 * then 7.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (comboioPassou == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (comboioPassou.equals(true)) 1 else 0)
		}

		parcel.writeString(nomeEstacao)
		parcel.writeString(horaProgramada)
		if (nodeID == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(nodeID)
		}
		parcel.writeString(observacoes)
		// tipoItem is non-nullable, so it is written without a flag as the last int. It must stay
		// last to match the final readInt in createFromParcel.
		parcel.writeInt(tipoItem)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<NodesPassagemComboioItem> {
		// Cada valor anulável é precedido de um marcador: 0 para null, 1 quando o valor segue
		override fun createFromParcel(parcel: Parcel): NodesPassagemComboioItem {
			// The last readInt supplies tipoItem. If the write order changes, this argument list
			// must change with it.
			return NodesPassagemComboioItem(
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readInt()
			)
		}

		override fun newArray(size: Int): Array<NodesPassagemComboioItem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NodesPassagemComboioItem> = Creator()
	}
}
