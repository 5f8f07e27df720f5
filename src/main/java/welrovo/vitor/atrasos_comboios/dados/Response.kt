/*
 * Holds one train journey's data, with fields mapped from JSON keys by Gson, and lets it be
 * written to and read from an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order: five strings, then the node list, then three more
 * strings. The list is written as a presence flag (0 for null, 1 otherwise), then its size, then a
 * flag and payload for each element.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Response(

	@field:SerializedName("Operador")
	val operador: String? = null,

	@field:SerializedName("TipoServico")
	val tipoServico: String? = null,

	@field:SerializedName("Destino")
	val destino: String? = null,

	@field:SerializedName("DataHoraDestino")
	val dataHoraDestino: String? = null,

	@field:SerializedName("DataHoraOrigem")
	val dataHoraOrigem: String? = null,

	@field:SerializedName("NodesPassagemComboio")
	val nodesPassagemComboio: ArrayList<NodesPassagemComboioItem?>? = null,

	@field:SerializedName("DuracaoViagem")
	val duracaoViagem: String? = null,

	@field:SerializedName("SituacaoComboio")
	val situacaoComboio: String? = null,

	@field:SerializedName("Origem")
	val origem: String? = null
): Parcelable {
	companion object CREATOR : Parcelable.Creator<Response> {
		override fun createFromParcel(parcel: Parcel): Response {
			val operador = parcel.readString()
			val tipoServico = parcel.readString()
			val destino = parcel.readString()
			val dataHoraDestino = parcel.readString()
			val dataHoraOrigem = parcel.readString()
			// 0 means the list was null when written; 1 means a size and the elements follow, so
			// an empty list reads back as empty rather than null.
			val nodesVerificado = parcel.readInt()
			val nodesPassagemComboio:ArrayList<NodesPassagemComboioItem?>? =
			if ( nodesVerificado==0) null else {
				val nodesPassagemComboio2: ArrayList<NodesPassagemComboioItem?> = arrayListOf()
				val nodesTamanho = parcel.readInt()
				for (i in 0 until nodesTamanho) {
					// Each element carries its own 0/1 flag, so null entries keep their position;
					// for example, a written list [a, null] reads back with size 2 and null at
					// index 1.
					val nodesItemBoolean = parcel.readInt()
					val nodesItem:NodesPassagemComboioItem? =
					if (nodesItemBoolean==0) null else {
						// The item's own creator must consume exactly the bytes its writeToParcel
						// produced, or every field read after it is misaligned.
						NodesPassagemComboioItem.CREATOR.createFromParcel(
							parcel
						)
					}
					nodesPassagemComboio2.add(nodesItem)
				}
				nodesPassagemComboio2
			}
			val duracaoViagem = parcel.readString()
			val situacaoComboio = parcel.readString()
			val origem = parcel.readString()
			return Response(
				operador, tipoServico, destino, dataHoraDestino, dataHoraOrigem, nodesPassagemComboio,
				duracaoViagem, situacaoComboio, origem
			)
		}

		override fun newArray(size: Int): Array<Response?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Must mirror createFromParcel step by step; adding or moving a field on only one side shifts
	 * every later read.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(operador)
		out.writeString(tipoServico)
		out.writeString(destino)
		out.writeString(dataHoraDestino)
		out.writeString(dataHoraOrigem)
		if (nodesPassagemComboio==null) {
			out.writeInt(0)
		}
		else {
			out.writeInt(1)
			out.writeInt(nodesPassagemComboio.size)
			nodesPassagemComboio.forEach {
				if (it==null) {
					out.writeInt(0)
				}
				else {
					out.writeInt(1)
					it.writeToParcel(out, flags)
				}
			}
		}
		out.writeString(duracaoViagem)
		out.writeString(situacaoComboio)
		out.writeString(origem)
	}
}
