/*
 * Looks up departures or arrivals for one station on the chosen search date and lists them,
 * filtered by train type, in a RecyclerView. Every user action (station pick, radio change, pull
 * to refresh, the MainActivity callbacks and resuming the screen) funnels into
 * executaPesquisaEstacao, which checks the station and date, clears both row lists and asks
 * MeuViewModel for the JSON of a URL. The strJsonLiveData observer parses each reply, requests
 * further pages while the conditions hold, merges and deduplicates rows into the Temp list, and
 * finally copies the rows allowed by the filters into the displayed list. The pesquisaDecorrer
 * LiveData drives the progress indicators, and its mirrored flag blocks new actions until a search
 * ends. Favourites are read and written through SQLExec_Favoritos and shown in dialogs. All state
 * needed after recreation goes through the bundle keys written in onSaveInstanceState.
 */
package welrovo.vitor.atrasos_comboios

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import welrovo.vitor.atrasos_comboios.adapters.AutoCompleteAdapter
import welrovo.vitor.atrasos_comboios.adapters.DialogFavoritosAdapter
import welrovo.vitor.atrasos_comboios.adapters.EstacaoAdapter
import welrovo.vitor.atrasos_comboios.dados.ApoioConstantes
import welrovo.vitor.atrasos_comboios.dados.Dependencia
import welrovo.vitor.atrasos_comboios.dados.Estacao
import welrovo.vitor.atrasos_comboios.dados.ListenerComunicFrags
import welrovo.vitor.atrasos_comboios.dados.MeuRepository
import welrovo.vitor.atrasos_comboios.dados.NodesComboioTabelsPartidasChegadasItem
import welrovo.vitor.atrasos_comboios.dados.ResponseItem
import welrovo.vitor.atrasos_comboios.dados.criaArrayListDependenciasCP
import welrovo.vitor.atrasos_comboios.dados.rotacaoEcranAtiva
import welrovo.vitor.atrasos_comboios.dados.bloqueiaOrientacaoEcran
import welrovo.vitor.atrasos_comboios.dados.desbloqueiaOrientacaoEcran
import welrovo.vitor.atrasos_comboios.dados.isOnLine
import welrovo.vitor.atrasos_comboios.dados.mensagemInternetOFF
import welrovo.vitor.atrasos_comboios.dados.corrigeDependenciaID
import welrovo.vitor.atrasos_comboios.dados.incrementaUmMinuto
import welrovo.vitor.atrasos_comboios.dados.horaIsInferior
import welrovo.vitor.atrasos_comboios.dados.removeObjetosDuplicadosSET
import welrovo.vitor.atrasos_comboios.dados.capturaTipoComboio
import welrovo.vitor.atrasos_comboios.dados.regularizaNumero
import welrovo.vitor.atrasos_comboios.dados.verificaDataAnteriorPosterior
import welrovo.vitor.atrasos_comboios.dados.fechaTecladoVirtual
import welrovo.vitor.atrasos_comboios.dados.fechaTecladoVirtual_2
import welrovo.vitor.atrasos_comboios.dados.constroiURLestacao
import welrovo.vitor.atrasos_comboios.databinding.FragmentEstacaoBinding
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogFavoritosBD
import welrovo.vitor.atrasos_comboios.dialogsfragments.DialogFiltrarTipoComboios
import welrovo.vitor.atrasos_comboios.sql.SQLExec_Favoritos

import com.google.gson.JsonParseException

/**
 * Implements ListenerComunicFrags so MainActivity can push favourites, filter flags, date changes
 * and keyboard closing into this screen. It implements EstacaoAdapter.Calback so that list rows
 * report their clicks back here.
 */
class FragmentEstacao : Fragment(), ListenerComunicFrags, EstacaoAdapter.Calback {

    /**
     * Holds a value only between onCreateView and onDestroyView, so the view helpers below must
     * not run outside that window.
     */
    private var _binding: FragmentEstacaoBinding? = null
    /**
     * Throws through !! when the view is gone, which includes any observer or dialog callback that
     * fires after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Set in onAttach; MainActivity also receives this fragment there, so that it can call the
     * ListenerComunicFrags methods.
     */
    private var mainActivity: MainActivity? = null
    private lateinit var viewModel: MeuViewModel

    /**
     * Station being searched. Its dependenciaID feeds every URL and favourite operation, and its
     * dependenciaNome feeds the name check in executaPesquisaEstacao.
     */
    private var dependencia: Dependencia? = null
    /**
     * Written from the autocomplete position and saved across recreation; no other code in this
     * class reads it.
     */
    private var dependenciaIndice: Int = 0
    /**
     * Selects which of the two response items is read: index 1 for CONSULTAR_CHEGADAS, index 0 for
     * anything else.
     */
    private var tipoConsulta: Int = 0

    /**
     * Rows the adapter displays and that row clicks index into. filtraDadosImprimeRecyclerView
     * rebuilds it from the Temp list.
     */
    private var nodesComboioTabelsPartidasChegadas = ArrayList<NodesComboioTabelsPartidasChegadasItem?>()
    /**
     * Raw rows gathered across all pages of one search, deduplicated after each page. It is
     * emptied when a search starts and on error replies.
     */
    private var nodesComboioTabelsPartidasChegadasTemp = ArrayList<NodesComboioTabelsPartidasChegadasItem?>()

    /**
     * Assigned in both branches of onCreateView before anything reads it, and rebuilt as
     * yyyy-MM-dd by verificaDataPesquisa.
     */
    private lateinit var dataPesquisa: String

    /**
     * Train-type filters applied by filtraDadosImprimeRecyclerView. Each defaults to true when no
     * stored or restored value exists.
     */
    private var tipoPassageiros: Boolean = false
    private var tipoMercadorias: Boolean = false
    private var tipoServico: Boolean = false

    /**
     * True only from a state restore until the following onResume. While it is set, the radio
     * listener starts nothing and onResume skips its automatic refresh.
     */
    private var ecraRodou: Boolean = false

    private lateinit var resultLauncherParaAtividade: ActivityResultLauncher<Intent>
    /**
     * Local copy of the view model's pesquisaDecorrer, updated by its observer. Every entry point
     * checks it and shows alertaPesquisaDecorrer instead of starting a second search.
     */
    private var pesquisaDecorrer: Boolean = false

    /**
     * Chooses the indicator for the running search: the swipe spinner when true, the progress bar
     * when false. Only a pull to refresh sets it to true.
     */
    private var isSwipeRefreshLayout: Boolean = false
    /**
     * Text for the error layout and its toast. It is reset to null whenever any reply arrives and
     * is saved across recreation.
     */
    private var mensgErro: String? = null
    /**
     * Result of verificaDataAnteriorPosterior for the search date against MainActivity.dataAtual.
     * -1 blocks searches, 1 makes imprimeRecyclerView pass true to EstacaoAdapter, and a parse
     * failure stores 0.
     */
    private var verfDataPesqsAntPost: Int = 0


    /**
     * Static members shared by every instance of this fragment. dependenciasLista is reassigned on
     * each onCreateView, and abertaOutraAtividade can be set from outside, as this class does for
     * FragmentComboio.
     */
    companion object {
        lateinit var dependenciasLista: ArrayList<Dependencia>
        var abertaOutraAtividade: Boolean = false
    }


    /**
     * The factory builds the view model around a new MeuRepository. Because the fragment is the
     * ViewModelStore owner, the same view model and its LiveData survive a configuration change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = MeuViewModel.MeuViewModelFactory(MeuRepository())
        viewModel = ViewModelProvider(this, factory).get(MeuViewModel::class.java)
    }

    /**
     * The cast requires the host activity to be MainActivity; with any other host it throws a
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity onde foi inserido o fragment
        mainActivity = requireActivity() as MainActivity
        // Cria callBack para o fragment
        mainActivity?.criaCallBackParaFragmentEstacao(this)
    }

    /**
     * A fresh start loads preferences and defaults, while a recreation restores every field from
     * the bundle. Both paths then attach the observers and listeners, which must come after the
     * radio state is set so that setting it starts no search.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentEstacaoBinding.inflate(inflater, container, false)

        // Cores da animação do SWIPE DOWN
        binding.swipeRefreshLayout1.setColorSchemeResources(R.color.violeta_2, R.color.colorPrimary, R.color.amarelo_1)

        // Runs before any adapter exists. imprimeRecyclerView later replaces the layout manager
        // set here.
        setupRecyclerView()

        // First creation: there is no saved state, so the station list, the filters and the query
        // type start from defaults.
        if (savedInstanceState == null) {

            // Must be assigned before the AutoCompleteAdapter below is built from it and before
            // executaPesquisaEstacao scans it.
            dependenciasLista = criaArrayListDependenciasCP()

            // Filter flags persist under these keys in AplicacaoPreferencias. A key that has never
            // been written leaves its filter on.
            val sharedPreferences = requireActivity().getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE)

            if (sharedPreferences.contains("tipoPassageiros")) {
                tipoPassageiros = sharedPreferences.getBoolean("tipoPassageiros", true)
            } else {
                tipoPassageiros = true
            }

            if (sharedPreferences.contains("tipoMercadorias")) {
                tipoMercadorias = sharedPreferences.getBoolean("tipoMercadorias", true)
            } else {
                tipoMercadorias = true
            }

            if (sharedPreferences.contains("tipoServico")) {
                tipoServico = sharedPreferences.getBoolean("tipoServico", true)
            } else {
                tipoServico = true
            }


            // Gives the lateinit a value right away; verificaDataPesquisa below replaces it with
            // the date built from MainActivity's picker fields.
            dataPesquisa = MainActivity.dataAtual

            // Tipo Consulta atual
            tipoConsulta = ApoioConstantes.CONSULTAR_PARTIDAS

            // Checked before the RadioGroup listener is attached, so this initial state does not
            // trigger a search.
            binding.radioButton1.isChecked = true
            binding.radioButton1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
            binding.radioButton2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cinza_2))

            // Computes verfDataPesqsAntPost so that the first search already knows whether the
            // date is allowed.
            verificaDataPesquisa()

        } else {

            // Recreation path: ecraRodou keeps the radio listener and onResume from firing a new
            // search while restored state settles.
            ecraRodou = true
            // The !! requires these keys to be present, which onSaveInstanceState guarantees by
            // writing all three lists.
            nodesComboioTabelsPartidasChegadas = savedInstanceState.getParcelableArrayList("nodesComboioTabelsPartidasChegadas")!!
            nodesComboioTabelsPartidasChegadasTemp = savedInstanceState.getParcelableArrayList("nodesComboioTabelsPartidasChegadasTemp")!!
            dependenciasLista = savedInstanceState.getParcelableArrayList("dependenciasLista")!!

            dependencia = savedInstanceState.getParcelable("dependencia")
            dependenciaIndice = savedInstanceState.getInt("dependenciaIndice")

            // Restored, but verificaDataPesquisa at the end of this branch rebuilds it from
            // MainActivity's picker fields anyway.
            dataPesquisa = savedInstanceState.getString("dataPesquisa", "")
            tipoConsulta = savedInstanceState.getInt("tipoConsulta")

            tipoPassageiros = savedInstanceState.getBoolean("tipoPassageiros", true)
            tipoMercadorias = savedInstanceState.getBoolean("tipoMercadorias", true)
            tipoServico = savedInstanceState.getBoolean("tipoServico", true)

            mensgErro = savedInstanceState.getString("mensgErro")

            // Restoring this flag keeps the guards active if a search was running when the state
            // was saved.
            pesquisaDecorrer = savedInstanceState.getBoolean("pesquisaDecorrer", false)
            isSwipeRefreshLayout = savedInstanceState.getBoolean("isSwipeRefreshLayout", false)

            // Recolours the restored radio choice, since setting isChecked alone does not change
            // the accent colours.
            if (tipoConsulta == ApoioConstantes.CONSULTAR_CHEGADAS) {
                binding.radioButton2.isChecked = true
                binding.radioButton2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                binding.radioButton1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cinza_2))

            } else {
                binding.radioButton1.isChecked = true
                binding.radioButton1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                binding.radioButton2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cinza_2))
            }

            // Recomputes verfDataPesqsAntPost, because that field is not part of the saved bundle.
            verificaDataPesquisa()

        }

        // Shows and hides the indicator for each search. Example: a pull to refresh sets
        // isSwipeRefreshLayout, so true shows the spinner and false stops it; any other search
        // uses the progress bar instead.
        viewModel.pesquisaDecorrer.observe(viewLifecycleOwner, {
            if (isSwipeRefreshLayout) {
                // Orientation stays locked from the start to the end of a search whenever
                // rotacaoEcranAtiva allows rotation, so a running search is not cut by a rotation.
                if (it) {
                    // Bloqueia rotação
                    if (rotacaoEcranAtiva(requireContext())) bloqueiaOrientacaoEcran(requireActivity())
                    mostraRefreshLayout()
                    mostraAnimacaoSwipeRefreshLayout()
                } else {
                    ocultaAnimacaoSwipeRefreshLayout()
                    // Desbloqueia rotação
                    if (rotacaoEcranAtiva(requireContext())) desbloqueiaOrientacaoEcran(requireActivity())
                }
            } else {
                if (it) {
                    // Bloqueia rotação
                    if (rotacaoEcranAtiva(requireContext())) bloqueiaOrientacaoEcran(requireActivity())
                    mostraProgressBar()
                } else {
                    ocultaProgressBar()
                    // Desbloqueia rotação
                    if (rotacaoEcranAtiva(requireContext())) desbloqueiaOrientacaoEcran(requireActivity())
                    // Entry points other than pull to refresh disable swiping before they search.
                    // Only this non-swipe completion turns it back on.
                    ativaSwipeRefreshLayout()
                }
            }
            // Updated after the UI work, so the guards still see the previous state while the
            // indicators change.
            pesquisaDecorrer = it
        })

        // Receives every reply, including pages that this same block requests. Each branch that
        // finishes a search calls infoFimPesquisaDecorrer; the branch that asks for another page
        // does not, so the search continues.
        viewModel.strJsonLiveData.observe(viewLifecycleOwner, {

            // A null value leaves the screen untouched.
            if (it != null) {
                // Any reply first clears the previous error state; the error branches below set it
                // again when needed.
                ocultaLayoutErro()
                mostraRefreshLayout()
                mensgErro = null

                // Sentinel values are compared before parsing, so they never reach Gson.
                if (it == ApoioConstantes.OFF_LINE) {
                    // Discards rows from earlier pages, so that Repetir rebuilds the list from
                    // HORA_INICIO_DIA starting with empty lists.
                    limpaRecyclerView()

                    val alertDialog = AlertDialog.Builder(requireActivity())
                    alertDialog.setCancelable(false)
                    alertDialog.setIcon(R.drawable.wifi_off)
                    alertDialog.setTitle("Timeout!")
                    alertDialog.setMessage("O servidor não respondeu no tempo esperado!\nRepetir consulta?")
                    alertDialog.setPositiveButton("Fechar") { d: DialogInterface, _: Int -> d.dismiss() }
                    alertDialog.setNegativeButton("Repetir") { _: DialogInterface, _: Int ->
                        if (isOnLine(requireActivity())) {

                            // Relies on dependencia still being set from the search that failed;
                            // if it is null, !! throws inside the button handler.
                            val dependenciaID = corrigeDependenciaID(dependencia?.dependenciaID!!)
                            val urlJson = constroiURLestacao(dependenciaID, dataPesquisa, ApoioConstantes.HORA_INICIO_DIA, ApoioConstantes.HORA_FIM_DIA)

                            viewModel.getStringJson(urlJson, false)

                        } else mensagemInternetOFF(requireActivity(), requireActivity().findViewById(android.R.id.content))
                    }
                    alertDialog.show()

                    // Ends the running state right away, so the screen accepts input while the
                    // dialog waits for a choice.
                    viewModel.infoFimPesquisaDecorrer()

                } else if (it == ApoioConstantes.ERRO_1) {
                    limpaRecyclerView()

                    val alertDialog = AlertDialog.Builder(requireActivity())
                    alertDialog.setCancelable(false)
                    alertDialog.setIcon(R.drawable.alert)
                    alertDialog.setTitle("Erro IOException!")

                    // The message depends on connectivity at the moment the error is shown, to
                    // tell a server failure apart from a lost connection.
                    if (isOnLine(requireActivity())) {
                        alertDialog.setMessage("Aconteceu um erro na obtenção dos dados!\nRepetir consulta?")
                    } else {
                        alertDialog.setMessage("A conetividade com a Internet falhou!\nRepetir consulta?")
                    }
                    alertDialog.setPositiveButton("Fechar") { d: DialogInterface, _: Int -> d.dismiss() }
                    alertDialog.setNegativeButton("Repetir") { _: DialogInterface, _: Int ->
                        if (isOnLine(requireActivity())) {

                            val dependenciaID = corrigeDependenciaID(dependencia?.dependenciaID!!)
                            val urlJson = constroiURLestacao(dependenciaID, dataPesquisa, ApoioConstantes.HORA_INICIO_DIA, ApoioConstantes.HORA_FIM_DIA)

                            viewModel.getStringJson(urlJson, false)

                        } else mensagemInternetOFF(requireActivity(), requireActivity().findViewById(android.R.id.content))
                    }
                    alertDialog.show()

                    viewModel.infoFimPesquisaDecorrer()

                } else if (it == ApoioConstantes.ERRO_3) {
                    // ERRO_3 hides the list entirely and shows the error layout with this text,
                    // instead of offering a retry.
                    mensgErro = "Erro!\nCaso o problema persista, por favor informe programador da app..."
                    limpaRecyclerView()
                    ocultaRefreshLayout()
                    mostraLayoutErro()

                    Toast.makeText(requireActivity(), mensgErro, Toast.LENGTH_LONG).show()
                    viewModel.infoFimPesquisaDecorrer()

                } else if (it == ApoioConstantes.ERRO_2 || it == ApoioConstantes.RESPOSTA_INVALIDA) {
                    mensgErro = "Neste momento não existem dados para mostrar!\nPor favor, tente mais tarde..."
                    limpaRecyclerView()
                    ocultaRefreshLayout()
                    mostraLayoutErro()

                    Toast.makeText(requireActivity(), mensgErro, Toast.LENGTH_LONG).show()
                    viewModel.infoFimPesquisaDecorrer()

                } else {
                    try {
                        // Parses the whole reply into Estacao. Malformed JSON raises
                        // JsonParseException, which the catch below handles.
                        val cpCorrespondence = Gson().fromJson(it, Estacao::class.java) // Gson Object
                        val response = cpCorrespondence?.response

                        if (response != null) {
                            // Rows are only read from replies with exactly two items; other sizes
                            // end the search with whatever earlier pages gathered.
                            if (response.size == 2) {

                                val responseItem: ResponseItem = if (tipoConsulta == ApoioConstantes.CONSULTAR_CHEGADAS) {
                                    response[1]!! // Partidas -- Chegadas
                                } else {
                                    response[0]!! // Todos os comboios
                                }

                                // The rows are copied into a fresh list so that the last row of
                                // this page can be read on its own.
                                val nodesComboioTabls = responseItem.nodesComboioTabelsPartidasChegadas
                                val lista = ArrayList<NodesComboioTabelsPartidasChegadasItem?>()

                                if (nodesComboioTabls != null) {
                                    for (nodesComboioItem in nodesComboioTabls) {
                                        lista.add(nodesComboioItem)
                                    }

                                    var novaHora: String? = null
                                    var diaAnteriorComboio = 0

                                    // An empty page leaves novaHora null, which rules out
                                    // requesting another page.
                                    if (lista.isNotEmpty()) {
                                        val item = lista[lista.size - 1]
                                        val dataHoraPartida = item?.dataHoraPartidaChegada
                                        // The last row's time, passed through incrementaUmMinuto,
                                        // becomes the start time of the next page request.
                                        novaHora = incrementaUmMinuto(dataHoraPartida ?: "")

                                        if (novaHora != null) {
                                            diaAnteriorComboio = horaIsInferior(novaHora)
                                        }
                                    }

                                    // Pages are merged and then deduplicated, so a row returned by
                                    // two consecutive pages is kept only once.
                                    nodesComboioTabelsPartidasChegadasTemp.addAll(lista)
                                    // Remove objetos duplicados
                                    nodesComboioTabelsPartidasChegadasTemp = removeObjetosDuplicadosSET(nodesComboioTabelsPartidasChegadasTemp)

                                    // Example: a page of 40 rows for which horaIsInferior returns
                                    // -1 requests the next page from novaHora to HORA_FIM_DIA. A
                                    // later page of 25 rows fails the size test, so the merged
                                    // rows are filtered and shown.
                                    if (diaAnteriorComboio == -1 && lista.size >= 40 && novaHora != null) {
                                        // Carrega mais comboios!
                                        val dependenciaID = corrigeDependenciaID(dependencia?.dependenciaID!!)
                                        val urlJson = constroiURLestacao(dependenciaID, dataPesquisa, novaHora, ApoioConstantes.HORA_FIM_DIA)

                                        // The reply to this request comes back through this same
                                        // observer, so the search stays running across pages.
                                        viewModel.getStringJson(urlJson, false)

                                    } else {
                                        filtraDadosImprimeRecyclerView()
                                        viewModel.infoFimPesquisaDecorrer()
                                    }

                                } else {
                                    // A two-item reply whose selected item carries no row list
                                    // counts as no data, and the rows gathered so far are cleared.
                                    mensgErro = "Neste momento não existem dados para mostrar!\nPor favor, tente mais tarde..."
                                    limpaRecyclerView()
                                    ocultaRefreshLayout()
                                    mostraLayoutErro()

                                    Toast.makeText(requireActivity(), mensgErro, Toast.LENGTH_LONG).show()
                                    viewModel.infoFimPesquisaDecorrer()
                                }

                            } else {
                                // A reply without exactly two items ends paging. It still shows
                                // any rows gathered by earlier pages and reports an error only
                                // when there are none.
                                if (nodesComboioTabelsPartidasChegadasTemp.size > 0) {
                                    filtraDadosImprimeRecyclerView()
                                } else {
                                    mensgErro = "Neste momento não existem dados para mostrar!\nPor favor, tente mais tarde..."
                                    limpaRecyclerView()
                                    ocultaRefreshLayout()
                                    mostraLayoutErro()

                                    Toast.makeText(requireActivity(), mensgErro, Toast.LENGTH_LONG).show()
                                }
                                viewModel.infoFimPesquisaDecorrer()
                            }

                        } else {
                            // Same handling when the parsed object carries no response: earlier
                            // pages win over an error message.
                            if (nodesComboioTabelsPartidasChegadasTemp.size > 0) {
                                filtraDadosImprimeRecyclerView()
                            } else {
                                mensgErro = "Neste momento não existem dados para mostrar!\nPor favor, tente mais tarde..."
                                limpaRecyclerView()
                                ocultaRefreshLayout()
                                mostraLayoutErro()

                                Toast.makeText(requireActivity(), mensgErro, Toast.LENGTH_LONG).show()
                            }

                            viewModel.infoFimPesquisaDecorrer()
                        }

                    } catch (errorJson: JsonParseException) {
                        Log.i("Clara", "JSONException: " + errorJson.message)

                        // A malformed page throws away every row gathered so far and ends the
                        // search.
                        mensgErro = "Erro!\nJSONException"
                        limpaRecyclerView()
                        ocultaRefreshLayout()
                        mostraLayoutErro()

                        Toast.makeText(requireActivity(), mensgErro, Toast.LENGTH_SHORT).show()
                        viewModel.infoFimPesquisaDecorrer()

                    }
                }
            }
        })


        // **************************** OBJECT AutoCompleteTextView
        val adapter = AutoCompleteAdapter(requireActivity(), dependenciasLista)

        // Especifica o número mínimo de caracteres digitados que dispara a sugestão (DEFAULT: 2)
        binding.autoCompleteTextView1.threshold = 1
        // Suggestions come from dependenciasLista through AutoCompleteAdapter, with the threshold
        // set above.
        binding.autoCompleteTextView1.setAdapter(adapter)
        // Picking a suggestion starts a search only when no search is running.
        binding.autoCompleteTextView1.setOnItemClickListener { adapterView: AdapterView<*>, _: View, position: Int, _: Long ->
            if (!pesquisaDecorrer) {
                dependenciaIndice = position
                // The station is read from the adapter at the clicked position rather than from
                // dependenciasLista.
                dependencia = adapterView.adapter.getItem(position) as Dependencia
                // Turning swiping off before the search makes the observer use the progress bar
                // and re-enable swiping when the search ends.
                isSwipeRefreshLayout = false
                desativaSwipeRefreshLayout()
                atualizaRecyclerView()
                executaPesquisaEstacao(binding.autoCompleteTextView1)

            } else {
                alertaPesquisaDecorrer()
            }
        }

        // RadioGroup
        binding.radioGroup1.setOnCheckedChangeListener { _, checkedId ->

            if (!pesquisaDecorrer) {

                // During a restore, check changes are ignored, so a re-applied radio state does
                // not launch a search.
                if (!ecraRodou) {
                    when (checkedId) {
                        R.id.radioButton1 -> {

                            tipoConsulta = ApoioConstantes.CONSULTAR_PARTIDAS // Todos os COMBOIOS
                            binding.radioButton1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                            binding.radioButton2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cinza_2))
                        }
                        R.id.radioButton2 -> {

                            tipoConsulta = ApoioConstantes.CONSULTAR_CHEGADAS // Partidas -- Chegadas
                            binding.radioButton1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cinza_2))
                            binding.radioButton2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                        }
                    }

                    // Without a chosen station, the new query type is only remembered for the next
                    // search.
                    if (dependencia?.dependenciaID != null) {
                        isSwipeRefreshLayout = false
                        desativaSwipeRefreshLayout()
                        atualizaRecyclerView()
                        executaPesquisaEstacao(binding.radioGroup1)

                    }
                }
            } else {
                alertaPesquisaDecorrer()
            }
        }

        // SwipeRefreshLayout
        binding.swipeRefreshLayout1.setOnRefreshListener {

            // A refresh needs displayed rows to repeat the same station and date; otherwise the
            // spinner is stopped at once.
            if (!pesquisaDecorrer && nodesComboioTabelsPartidasChegadas.size > 0) {

                isSwipeRefreshLayout = true

                // Marks the search as swipe-driven before starting it, so the observer keeps the
                // swipe spinner instead of showing the progress bar.
                atualizaRecyclerView()
                executaPesquisaEstacao(binding.swipeRefreshLayout1)

            } else {

                ocultaAnimacaoSwipeRefreshLayout()
                // The toast appears only for a missing list; a refresh during a running search is
                // silently ignored.
                if (nodesComboioTabelsPartidasChegadas.size == 0 && !pesquisaDecorrer) {
                    Toast.makeText(requireActivity(), "Não existem dados para atualizar!", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // *************** FAVORITOS ***************

        // Abre DialogAlert com os FAVORITOS da base de dados ou DialogAlert para adicionar Favorito
        binding.imageView1.setOnClickListener {
            // Favourites need connectivity, because picking one leads straight into a search.
            if (isOnLine(requireActivity())) {
                mostraFavoritos()

            } else {
                fechaTecladoVirtual(requireActivity(), it)
                mensagemInternetOFF(requireActivity(), it)

            }
        }

        // Resultado da invocação da Activity das Estações FAVORITOS
        resultLauncherParaAtividade = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), { result: ActivityResult ->
            if (result.resultCode == ApoioConstantes.RESULT_CODE_ACTIVITY_FAVORITOS) {
                // Only a result from FavoritosActivity carrying alteradoFavoritos true reloads
                // favourites from the database and reopens the list dialog with them.
                val bundle = result.data?.extras
                if (bundle?.getBoolean("alteradoFavoritos") == true) {
                    val sqlExecFavoritos = SQLExec_Favoritos(requireActivity())
                    val favoritosLista: ArrayList<Dependencia> = sqlExecFavoritos.listaTodosFavoritos(requireActivity())
                    // The connection is closed as soon as the list has been read.
                    sqlExecFavoritos.fechaLigacoes()

                    criaDialogFavoritosBD(favoritosLista)
                }
            }
        })


        return binding.root
    }

    /**
     * Returning to the screen repeats the current search to refresh the displayed rows. Rotation,
     * a return from a launched activity and a running search all skip this refresh.
     */
    override fun onResume() {
        super.onResume()

        if (!pesquisaDecorrer && !ecraRodou && !abertaOutraAtividade) {
            // Example: with 12 rows shown and a connection, a plain resume repeats the search;
            // with no rows shown, nothing runs.
            if (nodesComboioTabelsPartidasChegadas.size > 0) { // Está colocado aqui a verificação para se o ecrã pode ser atualizado!
                if (isOnLine(requireActivity())) {
                    desativaSwipeRefreshLayout()
                    isSwipeRefreshLayout = false
                    executaPesquisaEstacao(requireActivity().findViewById(android.R.id.content))
                }
            }
        }

        // After a restore, writing the station name back fills the field and closes the suggestion
        // list that restored text could leave open.
        if (ecraRodou) imprimeAutoCompleteTextView()
        ecraRodou = false
        // Both flags are cleared, so that the next ordinary resume refreshes again.
        abertaOutraAtividade = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding; anything that reaches binding after this throws.
        _binding = null
    }

    // Chamada através do MainActivity
    override fun imprimeFavorito(dependencia: Dependencia) {
        // Called by MainActivity with a chosen favourite. It replaces the station, shows its name
        // and searches, unless a search is already running.
        if (!pesquisaDecorrer) {
            this.dependencia = dependencia
            imprimeAutoCompleteTextView()
            isSwipeRefreshLayout = false
            desativaSwipeRefreshLayout()
            atualizaRecyclerView()
            executaPesquisaEstacao(requireActivity().findViewById(android.R.id.content))

        } else {
            alertaPesquisaDecorrer()
        }
    }

    // Chamada através do MainActivity
    override fun organizaFavoritos() {
        // FavoritosActivity reports changes back through resultLauncherParaAtividade, which is
        // handled in the launcher registered in onCreateView.
        val novaAtividade = Intent(requireActivity(), FavoritosActivity::class.java)
        resultLauncherParaAtividade.launch(novaAtividade)
    }

    /**
     * The filter flags arrive in a bundle, and a full new search runs instead of re-filtering the
     * rows already held in the Temp list.
     */
    override fun imprimeLista(bundle: Bundle) {
        if (!pesquisaDecorrer) {
            tipoPassageiros = bundle.getBoolean("tipoPassageiros", true)
            tipoMercadorias = bundle.getBoolean("tipoMercadorias", true)
            tipoServico = bundle.getBoolean("tipoServico", true)

            // Without a station, the flags are only stored for the next search.
            if (dependencia?.dependenciaID != null) {
                isSwipeRefreshLayout = false
                desativaSwipeRefreshLayout()
                atualizaRecyclerView()
                executaPesquisaEstacao(requireActivity().findViewById(android.R.id.content))
            }

        } else {
            alertaPesquisaDecorrer()
        }
    }

    // Chamada através do MainActivity
    override fun filtraTipoComboio() {
        // Opens the filter dialog with the current flags.
        criaDialogFiltrarTipoComboios()
    }

    // Chamada através do MainActivity
    override fun dataAlterada() {
        // Rebuilds dataPesquisa and verfDataPesqsAntPost from MainActivity's picker fields before
        // searching, so a past date is rejected by executaPesquisaEstacao.
        if (!pesquisaDecorrer) {
            verificaDataPesquisa()
            // The search runs only when the field holds text; it still uses dependencia, not the
            // typed text.
            if (binding.autoCompleteTextView1.text.toString().isNotEmpty()) {
                isSwipeRefreshLayout = false
                desativaSwipeRefreshLayout()
                atualizaRecyclerView()
                executaPesquisaEstacao(requireActivity().findViewById(android.R.id.content))
            }

        } else {
            alertaPesquisaDecorrer()
        }
    }

    override fun fechaTeclado() {
        // Called by MainActivity to close the soft keyboard.
        fechaTecladoVirtual_2(requireActivity(), requireActivity())
    }

    // RECYCLERVIEW - Chamada através do ViewHolder
    override fun recyclerViewOnItemClickListener(position: Int) {
        // Opens HorariosActivity for the tapped train, passing the search date, the train number
        // and the processed station ID.
        if (!pesquisaDecorrer) {

            if (nodesComboioTabelsPartidasChegadas.size > 0) {
                // The position indexes the filtered list the adapter shows, not the Temp list.
                val item = nodesComboioTabelsPartidasChegadas[position]

                if (isOnLine(requireActivity())) {
                    val novaAtividade = Intent(requireActivity(), HorariosActivity::class.java)
                    novaAtividade.putExtra("dataPesquisa", dataPesquisa)
                    novaAtividade.putExtra("numeroComboio", item?.nComboio1.toString())
                    val dependenciaID = dependencia?.dependenciaID
                    novaAtividade.putExtra("dependenciaID", corrigeDependenciaID(dependenciaID!!))

                    // Both flags are set so that this fragment's onResume, and the flag kept by
                    // FragmentComboio, skip the refresh on return.
                    startActivity(novaAtividade) // Não é utilizado resultLauncherParaAtividade
                    abertaOutraAtividade = true
                    FragmentComboio.abertaOutraAtividade = true

                } else {
                    mensagemInternetOFF(requireActivity(), binding.recyclerView1)
                }
            }

        } else {
            alertaPesquisaDecorrer()
        }
    }

    // RECYCLERVIEW - Chamada através do ViewHolder
    override fun recyclerViewOnItemLongClickListener(position: Int) {
        // Nesta RecyclerView não é utilizado Long ItemLongClick
    }


    // **************** Método principal para a obtenção dos dados a partir da Internet ****************
    private fun executaPesquisaEstacao(view: View) {
        // Checks the station against the known list and the date, then clears both row lists and
        // requests the first page from HORA_INICIO_DIA to HORA_FIM_DIA. Any exception, including a
        // null dependenciaID, is turned into a toast.
        try {
            var objectoExiste = false
            if (dependencia != null) {
                for (i in dependenciasLista.indices) {
                    // The match is by name, ignoring case, so a station whose name is missing from
                    // dependenciasLista is reported as not found.
                    if (dependenciasLista[i].dependenciaNome.equals(dependencia!!.dependenciaNome, true)) {
                        objectoExiste = true
                        break
                    }
                }

            }

            // The date check comes first: a rejected date clears the list even when the station is
            // valid.
            if (verfDataPesqsAntPost != -1) { // Verifica se a DATA é anterior ao dia de Hoje

                if (objectoExiste) {
                    fechaTecladoVirtual(requireActivity(), view)

                    if (isOnLine(requireActivity())) {
                        // Both lists are cleared here, so that the page merging in the observer
                        // starts from empty.
                        nodesComboioTabelsPartidasChegadas.clear()
                        nodesComboioTabelsPartidasChegadasTemp.clear()

                        val dependenciaID = corrigeDependenciaID(dependencia?.dependenciaID!!)
                        val urlJson = constroiURLestacao(dependenciaID, dataPesquisa, ApoioConstantes.HORA_INICIO_DIA, ApoioConstantes.HORA_FIM_DIA)

                        viewModel.getStringJson(urlJson, false)

                    } else mensagemInternetOFF(requireActivity(), view)
                } else {
                    // An unknown station or a null dependencia ends up here and empties the list.
                    Toast.makeText(requireActivity(), "Estação não encontrada!", Toast.LENGTH_SHORT).show()

                    nodesComboioTabelsPartidasChegadas.clear()
                    nodesComboioTabelsPartidasChegadasTemp.clear()
                    imprimeRecyclerView()

                }

            } else {
                nodesComboioTabelsPartidasChegadas.clear()
                nodesComboioTabelsPartidasChegadasTemp.clear()
                imprimeRecyclerView()

                Toast.makeText(requireActivity(), "Não permitido!\nA data é anterior ao dia de hoje.", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // Errors are logged and shown, and no search state is changed.
            Log.i("Clara", "Erro:\n " + e.message)
            Toast.makeText(requireActivity(), "Erro:\n " + e.message, Toast.LENGTH_SHORT).show()
        }
    }


    // Verifica se a DATA pesquisa é anterior ao dia de Hoje
    private fun verificaDataPesquisa() {
        // Writes dataPesquisa from MainActivity's year, month and day fields and compares it with
        // dataAtual; both go through the same yyyy-MM-dd parser.
        try {
            // One is added to mesDatePicker before formatting, so that field holds the month
            // counting from zero.
            dataPesquisa = "${MainActivity.anoDatePicker}-" + regularizaNumero((MainActivity.mesDatePicker + 1).toString()) + "-" + regularizaNumero(MainActivity.diaDatePicker.toString())

            val dataInicialFormatada = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            verfDataPesqsAntPost = verificaDataAnteriorPosterior(dataInicialFormatada.parse(dataPesquisa), dataInicialFormatada.parse(MainActivity.dataAtual))

        } catch (e: ParseException) {
            // An unparsable date stores 0, which executaPesquisaEstacao does not reject.
            verfDataPesqsAntPost = 0
        }
    }


    // FAVORITOS - Abre o DialogAlert com a lista de FAVORITOS ou Adicionar Favorito à Base de Dados
    private fun mostraFavoritos() {
        // Chooses a dialog. Example: with no favourites and no rows shown, the empty-favourites
        // dialog opens; with rows shown for a station not yet saved, the menu opens; once that
        // station is saved, the list opens directly.
        fechaTecladoVirtual(requireActivity(), binding.imageView1)

        val sqlExecFavoritos = SQLExec_Favoritos(requireActivity())
        val favoritosLista: ArrayList<Dependencia> = sqlExecFavoritos.listaTodosFavoritos(requireActivity())
        Log.i("Rita", "favoritosLista.size: " + favoritosLista.size)

        if (favoritosLista.size > 0 || nodesComboioTabelsPartidasChegadas.size > 0) {
            if (dependencia != null) {
                if (dependencia?.dependenciaID != null) {
                    val existeFavorito: Boolean = sqlExecFavoritos.verificaExisteFavorito(requireActivity(), dependencia?.dependenciaID!!)
                    Log.i("Rita", "existeFavarito: $existeFavorito")
                    criaDialogFavoritosMenu(favoritosLista, existeFavorito)

                } else criaDialogFavoritosBD(favoritosLista)
            } else criaDialogFavoritosBD(favoritosLista)
        } else criaDialogSemFavoritos()
        // Closes the connection opened above after every path, including the ones that only opened
        // a dialog.
        sqlExecFavoritos.fechaLigacoes()
    }

    // FavoritosMenu -> Abre DialogAlert com o MENU FAVORITOS
    private fun criaDialogFavoritosMenu(favoritosLista: ArrayList<Dependencia>, existeFavorito: Boolean) {
        // A station that is already saved skips the menu, because the add option would only report
        // a duplicate.
        if (existeFavorito) {
            criaDialogFavoritosBD(favoritosLista)

        } else {
            // Array de imagens
            val itens: Array<Int> = arrayOf(R.drawable.ic_stars_1, R.drawable.plus)
            // Array de textos das opções a imprimir
            val favoritos: Array<String> = arrayOf("Ver Favoritos", "Adicionar aos Favoritos")

            val menuFavoritos = AlertDialog.Builder(requireActivity())
            menuFavoritos.setCancelable(true)
            // The clicked index follows the order of the itens and favoritos arrays: 0 shows the
            // list, 1 saves the current station.
            menuFavoritos.setAdapter(DialogFavoritosAdapter(requireActivity(), itens, favoritos)) { _: DialogInterface, item: Int ->
                when (item) {
                    // 0 - Ver Favoritos
                    0 -> {
                        if (favoritosLista.size > 0) {
                            criaDialogFavoritosBD(favoritosLista)

                        } else {
                            Toast.makeText(requireActivity(), "Ainda não existem favoritos!", Toast.LENGTH_LONG).show()
                        }
                    }

                    // 1 - Adicionar estação aos Favoritos
                    1 -> {
                        gravaFavoritoBD()
                    }
                }
            }
            menuFavoritos.show()
        }
    }

    // FavoritosBD -> Abre DialogAlert com a lista de FAVORITOS
    private fun criaDialogFavoritosBD(favoritosLista: ArrayList<Dependencia>) {
        // The list goes to DialogFavoritosBD as a parcelable argument; an empty list shows the
        // informational dialog instead.
        if (favoritosLista.size > 0) {
            // Cria ARGUMIENTOS
            val argumientos = Bundle()
            argumientos.putParcelableArrayList("favoritosLista", favoritosLista)

            val dialogFavoritos = DialogFavoritosBD.criaInstancia(argumientos)
            dialogFavoritos.show(requireActivity().supportFragmentManager, null)

        } else criaDialogSemFavoritos()
    }

    // Método para gravar uma Estação como FAVORITOS na Base de Dados
    private fun gravaFavoritoBD() {
        // Saving needs a station with an ID, meaning a station that has been searched.
        if (dependencia != null) {
            if (dependencia?.dependenciaID != null) {
                val sqlExecFavoritos = SQLExec_Favoritos(requireActivity())
                // Checks by ID first, so the same station is never stored twice.
                if (!sqlExecFavoritos.verificaExisteFavorito(requireActivity(), dependencia?.dependenciaID!!)) {
                    sqlExecFavoritos.registaFavorito(requireActivity(), dependencia!!)
                    Toast.makeText(requireActivity(), "${dependencia?.dependenciaNome}, adicionado como favorito", Toast.LENGTH_LONG).show()

                } else {
                    Toast.makeText(requireActivity(), "Favorito já existe!", Toast.LENGTH_SHORT).show()
                }
                sqlExecFavoritos.fechaLigacoes()
            } else {
                Toast.makeText(requireActivity(), "Impossível!", Toast.LENGTH_SHORT).show()
            }

        } else {
            Toast.makeText(requireActivity(), "Impossível!", Toast.LENGTH_SHORT).show()
        }
    }

    // Cria DialogAlert informativo para quando a base de dados está vazia
    private fun criaDialogSemFavoritos() {
        // Shown when the database has no favourites, or when an empty list reaches
        // criaDialogFavoritosBD.
        val dialogSemFavoritos = AlertDialog.Builder(requireActivity())
        dialogSemFavoritos.setCancelable(true)
        dialogSemFavoritos.setIcon(R.drawable.ic_stars_2)
        dialogSemFavoritos.setTitle("Favoritos")
        dialogSemFavoritos.setMessage("Não existem Favoritos!\nPara adicionar um Favorito é necessário que primeiro efectue uma pesquisa na estação pretendida e após isso volte a tocar aqui para adicionar a mesma como favorita... ")
        dialogSemFavoritos.setNegativeButton("Fechar") { _: DialogInterface, _: Int -> }
        dialogSemFavoritos.show()
    }


    // Imprime o nome da estação no AutoCompleteTextView
    private fun imprimeAutoCompleteTextView() {
        // Fills the field with the station name and places the cursor at its end. dependenciaNome
        // must be non-null here, or !! throws.
        if (dependencia != null) {
            binding.autoCompleteTextView1.setText(dependencia!!.dependenciaNome)
            binding.autoCompleteTextView1.setSelection(dependencia!!.dependenciaNome!!.length)
        }
        // Closes any suggestion list left open, whether or not the text was changed.
        binding.autoCompleteTextView1.dismissDropDown()
    }


    // **************** Filtra os comboios
    private fun filtraDadosImprimeRecyclerView() {
        // The displayed list is rebuilt from scratch on each call, so only the current filters
        // decide what is shown.
        nodesComboioTabelsPartidasChegadas.clear()

        for (item in nodesComboioTabelsPartidasChegadasTemp) {
            // An item without tipoServico counts as "Outros". This local shadows the tipoServico
            // field, which is why the service filter below is read through this.
            val tipoServico = item?.tipoServico
            // capturaTipoComboio maps each row's service type to one of the three filter
            // categories or to another value.
            val tipoComboio = capturaTipoComboio(tipoServico)
            when (tipoComboio) {
                ApoioConstantes.TIPO_PASSAGEIROS -> { // PASSAGEIROS
                    if (tipoPassageiros) {
                        nodesComboioTabelsPartidasChegadas.add(item)
                    }
                }
                ApoioConstantes.TIPO_MERCADORIAS -> { // MERCADORIAS
                    if (tipoMercadorias) {
                        nodesComboioTabelsPartidasChegadas.add(item)
                    }
                }
                ApoioConstantes.TIPO_SERVICO -> { // SERVIÇO
                    // this.tipoServico reads the filter flag, because the local of the same name
                    // holds the row's value.
                    if (this.tipoServico) {
                        nodesComboioTabelsPartidasChegadas.add(item)
                    }
                }
                else -> { // Outros
                    // Rows outside the three categories are always added, so they stay visible
                    // even with every filter off.
                    nodesComboioTabelsPartidasChegadas.add(item)
                }
            }
        }

        imprimeRecyclerView()
        imprimeAutoCompleteTextView()

        // With every filter off, the user is warned and the filter dialog reopens right away.
        if (!tipoPassageiros && !tipoMercadorias && !tipoServico) {
            Toast.makeText(requireActivity(), "Todos os filtro desativados!", Toast.LENGTH_SHORT).show()
            criaDialogFiltrarTipoComboios() // Abre DialogAlert para Filtrar Comboios
        }

        // Checked after printing, so an empty result still replaces the old rows on screen.
        if (nodesComboioTabelsPartidasChegadas.size == 0) {
            Toast.makeText(requireActivity(), "Sem comboios para mostrar", Toast.LENGTH_LONG).show()
        }
    }


    // **************** Métodos comuns para a classe RecyclerView


    // Método para crir a RecyclerView e o LayoutManager -> RecyclerView
    private fun setupRecyclerView(): RecyclerView {
        // Sets a vertical layout before any adapter exists; the returned view is not used by the
        // caller in this class.
        val recyclerView = binding.recyclerView1

        val layoutManager = LinearLayoutManager(recyclerView.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        return recyclerView
    }

    // Método para imprimir a lista para a RecyclerView
    private fun imprimeRecyclerView() {
        // Each call builds a new EstacaoAdapter over the displayed list and replays the layout
        // animation. The third argument is true only when verfDataPesqsAntPost is 1.
        if (verfDataPesqsAntPost == 1) {
            binding.recyclerView1.layoutAnimation = AnimationUtils.loadLayoutAnimation(requireActivity(), R.anim.layout_animation_estacao)
            binding.recyclerView1.adapter = EstacaoAdapter(requireActivity(), nodesComboioTabelsPartidasChegadas, true, this)
            binding.recyclerView1.scheduleLayoutAnimation()

        } else {
            binding.recyclerView1.layoutAnimation = AnimationUtils.loadLayoutAnimation(requireActivity(), R.anim.layout_animation_estacao)
            binding.recyclerView1.adapter = EstacaoAdapter(requireActivity(), nodesComboioTabelsPartidasChegadas, false, this)
            binding.recyclerView1.scheduleLayoutAnimation()
        }

        // Replaces the layout manager every time rows are printed.
        binding.recyclerView1.layoutManager = LinearLayoutManager(requireActivity())
    }

    // Método para atualizar a RecyclerView
    private fun atualizaRecyclerView() {
        // Redraws the current adapter from the current list contents; before any adapter exists,
        // the safe call does nothing.
        binding.recyclerView1.adapter?.notifyDataSetChanged()
    }

    // Método para limpar a RecyclerView
    private fun limpaRecyclerView() {
        // Clears both lists, so that rows from earlier pages are not merged into the next search.
        nodesComboioTabelsPartidasChegadas.clear()
        nodesComboioTabelsPartidasChegadasTemp.clear()
        imprimeRecyclerView()
    }

    // **************** Cria um DialogAlert para Filtrar Tipo de Comboios
    fun criaDialogFiltrarTipoComboios() {
        // The dialog starts from the current flags under the same keys that imprimeLista reads
        // back.
        val listaTipoComboios = Bundle()

        listaTipoComboios.putBoolean("tipoPassageiros", tipoPassageiros)
        listaTipoComboios.putBoolean("tipoMercadorias", tipoMercadorias)
        listaTipoComboios.putBoolean("tipoServico", tipoServico)

        val dialogFiltrarTipoComboios = DialogFiltrarTipoComboios.criaInstancia(listaTipoComboios)
        dialogFiltrarTipoComboios.show(requireActivity().supportFragmentManager, null)
    }


    // ***** Inicia Animações
    private fun mostraProgressBar() {
        // API 23 and up uses progressBar1, lower versions use progressBar2. ocultaProgressBar must
        // make the same choice to hide the right bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.progressBar1.visibility = View.VISIBLE
        } else binding.progressBar2.visibility = View.VISIBLE
    }

    // ***** Termina Animações
    private fun ocultaProgressBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.progressBar1.visibility = View.GONE
        } else binding.progressBar2.visibility = View.GONE
    }


    // Inicia Animação SwipeRefreshLayout
    private fun mostraAnimacaoSwipeRefreshLayout() {
        // Shows the pull-to-refresh spinner; the pesquisaDecorrer observer calls this only for
        // swipe-driven searches.
        binding.swipeRefreshLayout1.isRefreshing = true
    }

    // Termina Animação SwipeRefreshLayout
    private fun ocultaAnimacaoSwipeRefreshLayout() {
        binding.swipeRefreshLayout1.isRefreshing = false
    }


    // Ativa SwipeRefreshLayout
    private fun ativaSwipeRefreshLayout() {
        // Re-enabled by the observer when a search that is not swipe-driven ends.
        binding.swipeRefreshLayout1.isEnabled = true
    }

    // Desativa SwipeRefreshLayout
    private fun desativaSwipeRefreshLayout() {
        // Entry points call this before searching, so that no pull to refresh can start during the
        // search.
        binding.swipeRefreshLayout1.isEnabled = false
    }


    // Apresenta a SwipeRefreshLayout
    private fun mostraRefreshLayout() {
        // Error replies hide this layout; the next non-null reply shows it again.
        binding.swipeRefreshLayout1.visibility = View.VISIBLE
    }

    // Oculta a SwipeRefreshLayout
    private fun ocultaRefreshLayout() {
        binding.swipeRefreshLayout1.visibility = View.GONE
    }


    // Cria e apresenta a Layout para Erro
    private fun mostraLayoutErro() {
        // The text is changed only when mensgErro is set, otherwise the layout keeps its last
        // message.
        binding.layoutErro.visibility = View.VISIBLE
        if (mensgErro != null) {
            binding.textView2.text = mensgErro
        }
    }

    // Oculta a Layout para Erro
    private fun ocultaLayoutErro() {
        binding.layoutErro.visibility = View.GONE
    }


    // Toast ao utilizador a informar que está uma pesquisa em progresso
    private fun alertaPesquisaDecorrer() {
        // Shown by each entry point that is blocked while pesquisaDecorrer is true.
        Toast.makeText(requireActivity(), "Aguarde, existe uma pesquisa a decorrer...", Toast.LENGTH_LONG).show()
    }


    /**
     * Writes every key that the restore branch of onCreateView reads. The three lists must be
     * written, because the restore reads them with !!.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        bundle.putParcelableArrayList("nodesComboioTabelsPartidasChegadas", nodesComboioTabelsPartidasChegadas)
        bundle.putParcelableArrayList("nodesComboioTabelsPartidasChegadasTemp", nodesComboioTabelsPartidasChegadasTemp)
        bundle.putParcelableArrayList("dependenciasLista", dependenciasLista)

        bundle.putParcelable("dependencia", dependencia)
        bundle.putInt("dependenciaIndice", dependenciaIndice)

        bundle.putString("dataPesquisa", dataPesquisa)
        bundle.putInt("tipoConsulta", tipoConsulta)

        bundle.putBoolean("tipoPassageiros", tipoPassageiros)
        bundle.putBoolean("tipoMercadorias", tipoMercadorias)
        bundle.putBoolean("tipoServico", tipoServico)

        bundle.putString("mensgErro", mensgErro)

        bundle.putBoolean("pesquisaDecorrer", pesquisaDecorrer)
        bundle.putBoolean("isSwipeRefreshLayout", isSwipeRefreshLayout)

    }
}
