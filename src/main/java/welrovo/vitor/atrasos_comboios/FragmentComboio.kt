/*
 * Looks up one train by its number and shows its header data and a list of its stops. A typed
 * number or the refresh icon calls executaPesquisaComboio, which builds a URL for
 * MainActivity.dataAtual and asks the view model for JSON. Two LiveData feeds drive the screen:
 * pesquisaDecorrer switches the progress bar and the screen orientation lock, and strJsonLiveData
 * carries either an error constant or JSON. The JSON is parsed with Gson into Comboio and turned
 * into stop rows with bar rows between them. The fields are saved in onSaveInstanceState and read
 * back in onCreateView, and onResume starts an automatic refresh unless one of its flags blocks
 * it.
 */
package welrovo.vitor.atrasos_comboios

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import java.util.GregorianCalendar
import welrovo.vitor.atrasos_comboios.adapters.HorariosAdapter2
import welrovo.vitor.atrasos_comboios.dados.ApoioConstantes
import welrovo.vitor.atrasos_comboios.dados.Comboio
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.dados.ListenerComunicFrags
import welrovo.vitor.atrasos_comboios.dados.MeuRepository
import welrovo.vitor.atrasos_comboios.dados.NodesPassagemComboioItem
import welrovo.vitor.atrasos_comboios.dados.TipoItem
import welrovo.vitor.atrasos_comboios.databinding.FragmentComboioBinding
import welrovo.vitor.atrasos_comboios.dados.bloqueiaOrientacaoEcran
import welrovo.vitor.atrasos_comboios.dados.desbloqueiaOrientacaoEcran
import welrovo.vitor.atrasos_comboios.dados.rotacaoEcranAtiva
import welrovo.vitor.atrasos_comboios.dados.isOnLine
import welrovo.vitor.atrasos_comboios.dados.mensagemInternetOFF
import welrovo.vitor.atrasos_comboios.dados.stringIsNull
import welrovo.vitor.atrasos_comboios.dados.capturaHoraAtualMilis
import welrovo.vitor.atrasos_comboios.dados.converteHoraStringParaMilis
import welrovo.vitor.atrasos_comboios.dados.isDigito
import welrovo.vitor.atrasos_comboios.dados.capturaDigitos
import welrovo.vitor.atrasos_comboios.dados.fechaTecladoVirtual
import welrovo.vitor.atrasos_comboios.dados.fechaTecladoVirtual_2
import welrovo.vitor.atrasos_comboios.dados.constroiURLcomboio
import com.google.gson.JsonParseException

/**
 * Of the ListenerComunicFrags callbacks, only fechaTeclado does any work here; the others have
 * empty bodies.
 */
class FragmentComboio : Fragment(), ListenerComunicFrags {

    private var _binding: FragmentComboioBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Set in onCreate, which runs before onCreateView registers its observers on it.
     */
    private lateinit var viewModel: MeuViewModel

    /**
     * Copy of the view model's pesquisaDecorrer value. The search entry points check it so a
     * second request does not start while one is running.
     */
    private var pesquisaDecorrer = false
    /**
     * dia, mes and ano come from the calendar on first creation and from the bundle after
     * recreation. MONTH from GregorianCalendar counts from zero, so January is stored as 0.
     */
    private var dia = 0
    private var mes = 0
    private var ano = 0
    private var executadaPesquisa = false
    /**
     * Last accepted train number, null until a search passes validation. A refresh and the
     * automatic search in onResume both reuse it.
     */
    private var numeroComboio: String? = null
    private var tipoServico: String? = null
    private var operador: String? = null
    private var estacaorigem: String? = null
    private var estacaodestino: String? = null
    private var situacaoComboio: String? = null

    /**
     * Rows for the RecyclerView. The same list object goes to HorariosAdapter2 and is cleared and
     * refilled in place for each response, while a refresh only calls notifyDataSetChanged on the
     * existing adapter.
     */
    private var nodesParagensComboio = ArrayList<NodesPassagemComboioItem>()

    /**
     * True while the pending response belongs to the refresh icon, so the handler notifies the
     * current adapter instead of building a new one. The handler resets it only after a successful
     * refresh render.
     */
    private var isAtualiza = false

    /**
     * Set true only when a response yields at least one row; every error or not-found path sets it
     * false.
     */
    private var encontradoComboio = false

    /**
     * True after recreation from saved state, so that onResume skips one automatic refresh.
     */
    private var ecraRodou = false


    companion object{
        /**
         * When true, the next onResume skips the automatic refresh and resets it to false. As a
         * companion property it is shared by every instance of this fragment.
         */
        var abertaOutraAtividade = false
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so it survives rotation. LiveData hands its last value to
        // observers registered on the new view, which makes the JSON observer rebuild the rows
        // after a rotation.
        viewModel = ViewModelProvider(
            this, MeuViewModel.MeuViewModelFactory(MeuRepository())
        )[MeuViewModel::class.java]
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentComboioBinding.inflate(inflater, container, false)

        // Attaches only the layout manager. The adapter is created later, when the first usable
        // response is rendered.
        setupRecyclerView()


        // A first creation takes today's date. A recreation restores every field written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {

            val c = GregorianCalendar()
            dia = c[GregorianCalendar.DAY_OF_MONTH]
            mes = c[GregorianCalendar.MONTH]
            ano = c[GregorianCalendar.YEAR]
        } else {

            // The !! requires this key in any saved bundle; onSaveInstanceState writes it on every
            // save.
            nodesParagensComboio = savedInstanceState.getParcelableArrayList("nodesParagensComboio")!!

            dia = savedInstanceState.getInt("diaA")
            mes = savedInstanceState.getInt("mesA")
            ano = savedInstanceState.getInt("anoA")

            encontradoComboio = savedInstanceState.getBoolean("encontradoComboio")
            executadaPesquisa = savedInstanceState.getBoolean("executadaPesquisa")
            numeroComboio = savedInstanceState.getString("numeroComboio")
            tipoServico = savedInstanceState.getString("tipoServico")
            operador = savedInstanceState.getString("operador")
            estacaorigem = savedInstanceState.getString("estacaorigem")
            estacaodestino = savedInstanceState.getString("estacaodestino")
            situacaoComboio = savedInstanceState.getString("situacaoComboio")

            isAtualiza = savedInstanceState.getBoolean("isAtualiza")
            pesquisaDecorrer = savedInstanceState.getBoolean("pesquisaDecorrer", false)

            // Marks this pass as a recreation so that the onResume that follows does not fire a
            // new request.
            ecraRodou = true
        }



        // While a request runs, the orientation is locked if auto-rotate is on, so the activity is
        // not recreated mid-request. The lock is lifted when the flag turns false.
        viewModel.pesquisaDecorrer.observe(viewLifecycleOwner) { pesquisaDecorrer: Boolean ->
            if (pesquisaDecorrer) {
                if (rotacaoEcranAtiva(requireContext())) bloqueiaOrientacaoEcran(requireActivity())
                mostraProgressBar()
            } else {
                ocultaProgressBar()
                if (rotacaoEcranAtiva(requireContext())) desbloqueiaOrientacaoEcran(requireActivity())
            }
            this.pesquisaDecorrer = pesquisaDecorrer
        }


        //obter resposta json
        viewModel.strJsonLiveData.observe(viewLifecycleOwner) { strJson: String? ->

            if (strJson != null) {

                // The list is emptied before any branch runs, so an error or a not-found result
                // leaves no stale rows in the data.
                nodesParagensComboio.clear()

                // Error constants are checked before parsing. Any other string is handed to Gson
                // as JSON.
                when (strJson) {
                    ApoioConstantes.OFF_LINE -> {
                        binding.textView1.setTextColor(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.vermelho_3
                            )
                        )
                        binding.textView1.text =
                            "O servidor não respondeu no tempo esperado!\nPor favor, volte a repetir a consulta..."
                        binding.imageView2.visibility = View.VISIBLE
                        binding.editText1.setText(null)
                        binding.linearLayout1.visibility = View.GONE
                        encontradoComboio = false
                        Toast.makeText(
                            requireActivity(), "A conetividade com a Internet falhou!",
                            Toast.LENGTH_LONG
                        ).show()
                        // Leaves only this observer call, skipping the parse; the fragment stays
                        // ready for another search.
                        return@observe

                    }
                    ApoioConstantes.ERRO_1 -> {
                        binding.textView1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.vermelho_3))
                        binding.textView1.text = "Erro MalformedURLException!"
                        binding.imageView2.visibility = View.VISIBLE
                        binding.editText1.text = null
                        binding.linearLayout1.visibility = View.GONE
                        encontradoComboio = false
                        Toast.makeText(requireActivity(), "Erro MalformedURLException!", Toast.LENGTH_SHORT).show()
                        return@observe
                    }
                    // These three error constants share one message and the same reset of the
                    // screen.
                    ApoioConstantes.ERRO_2, ApoioConstantes.RESPOSTA_INVALIDA, ApoioConstantes.ERRO_3 -> {
                        binding.textView1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.vermelho_3))
                        binding.textView1.text = "Erro!\nCaso o problema persista, por favor informe programador da app..."
                        binding.imageView2.visibility = View.VISIBLE
                        binding.editText1.text = null
                        binding.linearLayout1.visibility = View.GONE
                        encontradoComboio = false
                        Toast.makeText(requireActivity(), "Erro!\nCaso o problema persista, por favor informe programador da app...", Toast.LENGTH_SHORT).show()
                        return@observe
                    }
                }



                try
                {
                    // Malformed JSON raises a JsonParseException subtype, which is handled in the
                    // catch at the end of this block.
                    val comboio = Gson().fromJson(strJson, Comboio::class.java)


                    Log.i("Lidia", "Comboio-Gson: $comboio")


                    if (comboio != null) {
                        val response = comboio.response
                        if (response != null) {
                            estacaorigem = response.origem
                            estacaodestino = response.destino
                            operador = response.operador
                            tipoServico = response.tipoServico
                            situacaoComboio = response.situacaoComboio

                            // If origin or destination fails the stringIsNull check, the train is
                            // reported as not found even when stops are present.
                            if (!stringIsNull(estacaorigem) && !stringIsNull(estacaodestino)) {

                                if (response.nodesPassagemComboio != null) {

                                    var indiceParagem = 0

                                    // Worked trace for 3 stops: 6 iterations give stop0, then a
                                    // bar with stop1's comboioPassou, stop1, a bar with stop2's
                                    // flag, and stop2. At i=5 the index equals the size and
                                    // nothing is added, so the result is 5 rows and each bar
                                    // carries the flag of the stop below it.
                                    val totalElementos = response.nodesPassagemComboio.size * 2

                                    for (i in 0 until totalElementos) {
                                        // Stops extra iterations from reading past the end once
                                        // every stop has been consumed.
                                        if (indiceParagem < response.nodesPassagemComboio.size) {
                                            val paragemItem = response.nodesPassagemComboio[indiceParagem]

                                            if (i % 2 == 0) { //nodes

                                                //para evitar null nas proximas operacoes no adapter
                                                if (paragemItem != null) {
                                                    // The ordinal of the TipoItem value is stored so the
                                                    // adapter can pick a row layout from an Int.
                                                    paragemItem.tipoItem = TipoItem.ITEM_TIPO_NORMAL.ordinal
                                                    nodesParagensComboio.add(paragemItem)
                                                }
                                                // indiceParagem only advances on even i, so the
                                                // following odd i still reads the stop just added. A
                                                // null stop is skipped, but its bar row is still
                                                // added, with comboioPassou false.
                                                indiceParagem++
                                            } else { //barra vertical entre nodes

                                                // A bar whose stop is null, or whose comboioPassou
                                                // is null, is drawn as not passed.
                                                var comboioPassou = false

                                                if (paragemItem != null) {
                                                    comboioPassou = paragemItem.comboioPassou ?: false
                                                }

                                                // Only the passed flag and the bar type come from
                                                // the response; the other fields are filled with
                                                // empty strings and zero.
                                                nodesParagensComboio.add(
                                                    NodesPassagemComboioItem(
                                                        comboioPassou,
                                                        "",
                                                        "",
                                                        0,
                                                        "",
                                                        TipoItem.ITEM_TIPO_BARRA_VERTICAL.ordinal
                                                    )
                                                )
                                            }
                                        }
                                    }

                                }

                                // A refresh keeps the adapter and notifies it; a new search builds
                                // a fresh adapter with the entry animation. If no adapter exists
                                // yet, the safe call in atualizaRecyclerView does nothing.
                                if (isAtualiza){
                                    atualizaRecyclerView()
                                    isAtualiza = false
                                } else {
                                    imprimeRecyclerView()
                                }

                                if (!nodesParagensComboio.isEmpty()) {

                                    val horaAtualMilis = capturaHoraAtualMilis()

                                    // Row 0 is normally the first stop, so its scheduled time is
                                    // the train's departure.
                                    val horaParagemProgramadaMilis = converteHoraStringParaMilis(nodesParagensComboio[0].horaProgramada)

                                    // This fires when more than 5 minutes (300000 ms) have passed
                                    // since the first stop's scheduled time and the train has
                                    // still not passed it. A null comboioPassou on the first stop
                                    // counts as not passed, as in the bar rows.
                                    if (horaAtualMilis > horaParagemProgramadaMilis + (1000*60*5) && !(nodesParagensComboio[0].comboioPassou ?: false)){

                                        // A suppressed train keeps its state; any other non-null
                                        // state is replaced by POR_PARTIR, and a null state stays
                                        // null.
                                        if (situacaoComboio != null && !situacaoComboio.equals(ApoioConstantes.SUPRIMIDO, ignoreCase = true)){
                                            situacaoComboio = ApoioConstantes.POR_PARTIR
                                        }

                                    }

                                    encontradoComboio = true

                                    imprimeComboioEncontrado()

                                } else {
                                    // Reached when origin and destination are present but no stop
                                    // produced a row.
                                    binding.linearLayout1.visibility = View.GONE
                                    imprimeComboioNaoEncontrado(true)
                                }


                            } else {
                                // Origin or destination missing.
                                encontradoComboio = false
                                imprimeComboioNaoEncontrado(true)
                            }
                        } else {
                            encontradoComboio = false
                            imprimeComboioNaoEncontrado(true)
                        }
                    } else {
                        encontradoComboio = false
                        imprimeComboioNaoEncontrado(true)
                    }
                } catch (e: JsonParseException) {
                    // Bad JSON gets the same screen reset as the server error constants.
                    Log.i("Sofia", "JSONException: " + e.message)
                    binding.textView1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.vermelho_3))
                    binding.textView1.text = "Erro JSONException!"
                    binding.imageView2.visibility = View.VISIBLE
                    binding.editText1.text = null
                    binding.linearLayout1.visibility = View.GONE
                    encontradoComboio = false
                    Toast.makeText(requireActivity(), "Erro JSONException!", Toast.LENGTH_SHORT).show()
                }
            }
        }


        // Returns true only when a search was started. While one is running, the user is warned
        // and false lets the keyboard handle the action.
        binding.editText1.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (!pesquisaDecorrer) {
                    isAtualiza = false
                    executaPesquisaComboio(binding.editText1, false)
                    return@setOnEditorActionListener true
                }
                alertaPesquisaDecorrer()
            }
            false
        }

        // The refresh icon searches again for the stored number; setting isAtualiza first makes
        // the response update the existing list.
        binding.imageView1.setOnClickListener {
            if (!pesquisaDecorrer) {
                isAtualiza = true
                executaPesquisaComboio(binding.imageView1, true)
            }
            else {
                alertaPesquisaDecorrer()
            }
        }






        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // An automatic refresh needs no running request, no recent recreation, a cleared
        // abertaOutraAtividade flag, a stored number and a connection. The isAtualiza field is
        // left untouched, so the handler still rebuilds or notifies based on the field's last
        // value.
        if (!pesquisaDecorrer && !ecraRodou && !abertaOutraAtividade) {
            if (numeroComboio != null) {
                if (isOnLine(requireActivity())) {
                    // The activity's content view is passed only as the anchor for closing the
                    // keyboard.
                    executaPesquisaComboio(requireActivity().findViewById(android.R.id.content), true)
                }
            }
        }

        // Both flags are cleared on every resume, so each one suppresses a single refresh.
        ecraRodou = false
        abertaOutraAtividade = false



    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references. The observers are tied to viewLifecycleOwner and stop with the
        // view.
        _binding = null
    }



    /**
     * The parameter isAtualiza shadows the field of the same name: it decides whether the typed
     * number is read and checked, while the field decides how the response is rendered.
     */
    private fun executaPesquisaComboio(view: View, isAtualiza: Boolean) {

        try {

            if (isOnLine(requireActivity())) {

                var numero = numeroComboio
                if (!isAtualiza) {
                    // Only a new search reads the text box; a refresh keeps numeroComboio.
                    numero = binding.editText1.text.toString().trim()
                }


                // The number must have more than 2 characters and pass isDigito. Refreshes skip
                // this check. A refused number leaves the stored one, so a refresh repeats the
                // train shown.
                if ((numero == null || numero.length <= 2 || !isDigito(numero)) && !isAtualiza) {
                    Toast.makeText(
                        requireActivity(),
                        "Por favor, indique um numero de comboio válido?",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                numeroComboio = numero


                // The refresh icon stays hidden until imprimeComboioEncontrado shows it again for
                // a found train.
                binding.imageView1.visibility = View.INVISIBLE
                binding.imageView2.visibility = View.GONE

                encontradoComboio = false
                executadaPesquisa = false

                mostraProgressBar()

                // On a refresh this needs a stored number; otherwise the !! throws and the catch
                // below shows the message as a toast. The date comes from MainActivity.dataAtual,
                // not from dia, mes and ano.
                val strURLcomboio = constroiURLcomboio(numeroComboio!!, MainActivity.dataAtual)

                // Returns at once; the answer arrives later through strJsonLiveData.
                viewModel.getStringJson(strURLcomboio, true)

                fechaTecladoVirtual(requireActivity(), view)


            } else { //não está online a executar...

                // Offline: nothing is requested and the stored number is left unchanged.
                fechaTecladoVirtual(requireActivity(), view)

                mensagemInternetOFF(requireActivity(), view)

            }


        } catch (err: Exception) {
            // Any exception thrown during the call, including a null number on a refresh, ends
            // here and is shown as a toast.
            Log.i("Sofia", "Erro:\n" + err.message)
            Toast.makeText(requireActivity(), "Erro:\n" + err.message, Toast.LENGTH_SHORT).show()
        }


    }


    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView1
        val horario_LayoutManager = LinearLayoutManager(recyclerView.context)
        horario_LayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = horario_LayoutManager
    }

    /**
     * Builds a new adapter over nodesParagensComboio each time. The layout animation runs only on
     * this full rebuild, never on a refresh.
     */
    private fun imprimeRecyclerView() {
        val recyclerView = binding.recyclerView1
        val controller =
            AnimationUtils.loadLayoutAnimation(requireActivity(), R.anim.layout_animation_horarios)
        recyclerView.layoutAnimation = controller
        val adapter = HorariosAdapter2(
            requireActivity(),
            nodesParagensComboio,
            -1
        )
        recyclerView.adapter = adapter
        recyclerView.scheduleLayoutAnimation()
    }

    /**
     * Refresh path: redraws from the list that was refilled in place, with no animation.
     */
    private fun atualizaRecyclerView() {
        binding.recyclerView1.adapter?.notifyDataSetChanged()
    }



    /**
     * Fills the header from the fields set by the last parsed response and colours the state by
     * its value.
     */
    private fun imprimeComboioEncontrado() {

        binding.editText1.setText(null)
        binding.textView1.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.violeta_1
            )
        )
        binding.textView1.text = "Comboio: $numeroComboio"
        binding.textView2.text = "Tipo: $tipoServico"
        binding.textView7.text = "Operador: $operador"

        binding.textView3.text = "Origem: $estacaorigem"
        binding.textView4.text = "Destino: $estacaodestino"

        // An empty state is shown as the TABELA constant in green.
        if (situacaoComboio == "") {
            binding.textView5.text = "Estado: "
            binding.textView6.setTextColor(ContextCompat.getColor(requireActivity(), R.color.verde_1))
            binding.textView6.text = ApoioConstantes.TABELA
        } else if (situacaoComboio == ApoioConstantes.PROGRAMADO) {
            binding.textView5.text = "Estado: "
            binding.textView6.setTextColor(ContextCompat.getColor(requireActivity(), R.color.verde_1))
            binding.textView6.text = situacaoComboio
        } else if (situacaoComboio == ApoioConstantes.REALIZADO) {
            binding.textView5.text = "Estado: "
            binding.textView6.setTextColor(ContextCompat.getColor(requireActivity(), R.color.verde_1))
            binding.textView6.text = situacaoComboio
        } else if (situacaoComboio.equals(ApoioConstantes.SUPRIMIDO, ignoreCase = true)) {
            binding.textView5.text = "Estado: "
            binding.textView6.setTextColor(ContextCompat.getColor(requireActivity(), R.color.vermelho_2))
            binding.textView6.text = situacaoComboio
        } else {

            binding.textView5.text = "Estado: "
            binding.textView6.setTextColor(ContextCompat.getColor(requireActivity(), R.color.laranja_1))

            // A delayed train is shown as "Atraso: N min", with N whatever capturaDigitos takes
            // from the state text.
            if (situacaoComboio?.contains(ApoioConstantes.EM_CIRCULACAO_ATRASO_PREVISTO) == true) {
                binding.textView6.text = "Atraso: " + capturaDigitos(situacaoComboio) + " min"
            }
            else {
                binding.textView6.text = situacaoComboio
            }

        }


        // Found trains expose the refresh icon, which reuses numeroComboio.
        binding.imageView1.visibility = View.VISIBLE
        binding.imageView2.visibility = View.GONE

        if (!nodesParagensComboio.isEmpty()) {

            binding.linearLayout1.visibility = View.VISIBLE
        } else {
            binding.linearLayout1.visibility = View.GONE
        }

    }



    /**
     * Clears every header field and hides the refresh icon, so a refresh is not offered after a
     * failed lookup. mostraToast controls only the toast.
     */
    fun imprimeComboioNaoEncontrado(mostraToast:Boolean) {

        binding.editText1.setText(null)
        binding.textView1.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.vermelho_3
            )
        )
        binding.textView1.text = "Comboio " + numeroComboio + " não encontrado!"
        binding.textView2.text = ""
        binding.textView3.text = ""
        binding.textView4.text = ""
        binding.textView5.text = ""
        binding.textView6.text = ""
        binding.textView7.text = ""
        binding.linearLayout1.visibility = View.GONE



        binding.imageView1.visibility = View.INVISIBLE
        binding.imageView2.visibility = View.VISIBLE

        if (mostraToast) {
            Toast.makeText(
                requireActivity(),
                "Comboio " + numeroComboio + " não encontrado!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * This callback, like the other empty ones below, has no effect in this fragment.
     */
    override fun filtraTipoComboio() {
    }


    override fun imprimeFavorito(dependencia: Dependencia) {
    }

    override fun imprimeLista(bundle: Bundle) {
    }

    /**
     * Closes the keyboard using the activity, with no particular view needed.
     */
    override fun fechaTeclado() {
        fechaTecladoVirtual_2(requireActivity(), requireActivity())
    }

    override fun organizaFavoritos() {
    }

    override fun dataAlterada() {
    }


    /**
     * Devices on API 23 (M) or later use progressBar1; older devices use progressBar2.
     * ocultaProgressBar must choose the same bar.
     */
    private fun mostraProgressBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.progressBar1.visibility = View.VISIBLE
        } else {
            binding.progressBar2.visibility = View.VISIBLE
        }


    }

    private fun ocultaProgressBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.progressBar1.visibility = View.GONE
        } else {
            binding.progressBar2.visibility = View.GONE
        }


    }




    /**
     * Shown when the keyboard search or the refresh icon is used while a request is running.
     */
    private fun alertaPesquisaDecorrer(){
        Toast.makeText(requireActivity(), "Aguarde, existe uma pesquisa a decorrer...", Toast.LENGTH_LONG).show()
    }




    /**
     * Every key here must match the one read in onCreateView; the stop list is stored as a
     * Parcelable list.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)


        bundle.putParcelableArrayList("nodesParagensComboio", nodesParagensComboio)

        bundle.putInt("diaA", dia)
        bundle.putInt("mesA", mes)
        bundle.putInt("anoA", ano)


        bundle.putBoolean("encontradoComboio", encontradoComboio)
        bundle.putBoolean("executadaPesquisa", executadaPesquisa)
        bundle.putString("numeroComboio", numeroComboio)
        bundle.putString("tipoServico", tipoServico)
        bundle.putString("operador", operador)
        bundle.putString("estacaorigem", estacaorigem)
        bundle.putString("estacaodestino", estacaodestino)
        bundle.putString("situacaoComboio", situacaoComboio)
        bundle.putBoolean("isAtualiza", isAtualiza)
        bundle.putBoolean("pesquisaDecorrer", pesquisaDecorrer)

    }




}
