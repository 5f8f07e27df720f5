/*
 * Holds a station's departures or arrivals table, mapped from JSON by Gson, and makes it
 * Parcelable. Writing and reading follow one fixed order: the list of table nodes (presence flag,
 * size, then a flag and payload per element), the station name, then nodeID and tipoPedido. Each
 * of the two Ints is stored as a flag followed by its value only when the Int is present.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Data class que representa o objeto obtido quando é realizado um pedido pedindo todas as partidas/chegadas de uma estação
 */
data class ResponseItem(

	@field:SerializedName("NodesComboioTabelsPartidasChegadas")
	val nodesComboioTabelsPartidasChegadas: ArrayList<NodesComboioTabelsPartidasChegadasItem?>? = null,

	@field:SerializedName("NomeEstacao")
	val nomeEstacao: String? = null,

	@field:SerializedName("NodeID")
	val nodeID: Int? = null,

	@field:SerializedName("TipoPedido")
	val tipoPedido: Int? = null
) : Parcelable{
	companion object CREATOR : Parcelable.Creator<ResponseItem> {
		override fun createFromParcel(parcel: Parcel): ResponseItem {
			val nodesVerificado = parcel.readInt()
			val nodesComboioTabelsPartidasChegadas: ArrayList<NodesComboioTabelsPartidasChegadasItem?>? =
			if (nodesVerificado==0) null else{
				val nodesComboioTabelsPartidasChegadas2:ArrayList<NodesComboioTabelsPartidasChegadasItem?> = arrayListOf()
				val tamanho = parcel.readInt()
				for (i in 0 until tamanho) {
					// The per-element flag keeps null entries in place inside the list.
					val nodesPartItemSeguinte = parcel.readInt()
					val nodesItem =
					if (nodesPartItemSeguinte==0) null else{
						NodesComboioTabelsPartidasChegadasItem.CREATOR.createFromParcel(parcel)
					}
					nodesComboioTabelsPartidasChegadas2.add(nodesItem)
				}
				nodesComboioTabelsPartidasChegadas2
			}
			val nomeEstacao = parcel.readString()
			// A null nodeID was written as a lone 0, so the value is read only when the flag is 1;
			// for example, nodeID 42 is stored as 1, 42.
			val nodeVerificador=parcel.readInt()
			val nodeID:Int?=
				if (nodeVerificador==0) null else{
					parcel.readInt()
				}
			val tipoPedidoVerificador=parcel.readInt()
			val tipoPedido:Int?=
				if (tipoPedidoVerificador==0) null else{
					parcel.readInt()
				}
			return ResponseItem(nodesComboioTabelsPartidasChegadas, nomeEstacao, nodeID, tipoPedido)
		}

		override fun newArray(size: Int): Array<ResponseItem?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order here must match createFromParcel exactly.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		if (nodesComboioTabelsPartidasChegadas == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(nodesComboioTabelsPartidasChegadas.size)
			nodesComboioTabelsPartidasChegadas.forEach {
				if (it==null) {
					out.writeInt(0)
				}
				else{
					out.writeInt(1)
					it.writeToParcel(out,flags)
				}
			}
		}
		out.writeString(nomeEstacao)
		// let returns Unit rather than null, so the elvis branch writes 0 only when nodeID is
		// null.
		nodeID?.let {
			out.writeInt(1)
			out.writeInt(nodeID)
		}?: out.writeInt(0)
		// Same flag-then-value encoding as nodeID; a null tipoPedido becomes a single 0.
		tipoPedido?.let {
			out.writeInt(1)
			out.writeInt(tipoPedido)
		}?: out.writeInt(0)
	}
}
