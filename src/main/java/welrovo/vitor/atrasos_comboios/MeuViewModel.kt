package welrovo.vitor.atrasos_comboios

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welrovo.vitor.atrasos_comboios.dados.MeuRepository

/**
 * The factory below is what supplies the repository, since the default provider can only build
 * ViewModels with no constructor arguments.
 */
class MeuViewModel(private val repository: MeuRepository) : ViewModel() {
    private val _strJsonLiveData = MutableLiveData<String>()
    private val _pesquisaDecorrer = MutableLiveData<Boolean>()
    val strJsonLiveData: LiveData<String> get() = _strJsonLiveData
    val pesquisaDecorrer: LiveData<Boolean> get() = _pesquisaDecorrer

    // aceder à API através da Função do intermediário(repositório)
    fun getStringJson(strUrl: String, informarFim: Boolean) {
        // lança a corrotina na thread principal
        viewModelScope.launch(Dispatchers.Main) {
            // 'starta' a animação (barra de progresso)
            _pesquisaDecorrer.value = true
            // função que vai buscar a informação do link recebido, na thread 'default' (background)
            val strJson = withContext(Dispatchers.Default) { repository.getStringJson(arrayOf(strUrl)) }
            // The whole response body goes to the log on every request.
            Log.i("Clara", "strJson: $strJson")
            // Both values are set on the main thread, so observers see the JSON before the
            // progress flag can turn false.
            _strJsonLiveData.value = strJson
            // 'parar' a animação (barra de progresso), só quando 'informarFim' for verdadeiro
            if (informarFim) { _pesquisaDecorrer.value = false }
        }
    }

    // informa quando a pesquisa do itinerário acabou (mesmo que sem sucesso)
    fun infoFimPesquisaDecorrer() { _pesquisaDecorrer.value = false }


    class MeuViewModelFactory(private val repository: MeuRepository): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds MeuViewModel, so any other type requested
            // through this factory fails at the cast.
            return MeuViewModel(repository) as T
        }
    }

}
