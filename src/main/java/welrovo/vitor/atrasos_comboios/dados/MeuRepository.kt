/*
 * Downloads a URL's text body on the IO dispatcher and returns either that body or an
 * ApoioConstantes marker string. Callers must compare the result against those markers before
 * parsing it as JSON.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.util.Log

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MeuRepository {
    /**
     * Only params[0] is read. An empty array throws inside the try block, and the generic
     * Exception branch returns that as ERRO_3.
     */
    suspend fun getStringJson(params: Array<String>): String {
        return withContext(Dispatchers.IO) {
            val stringBuilder = StringBuilder()
            try {
                val url = URL(params[0])
                Log.i("Rita", "Url: " + url)
                val urlConn = url.openConnection() as HttpURLConnection
                // Both timeouts are in milliseconds: 10 s to connect and 20 s between reads. If
                // either expires, SocketTimeoutException is thrown and mapped to OFF_LINE.
                urlConn.connectTimeout = 10000
                urlConn.readTimeout = 20000
                val inputStream: InputStream
                if (urlConn.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConn.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                    // Lines are joined without their newline separators, which is harmless for
                    // JSON.
                    var nextLine: String? = bufferedReader.readLine()
                    while (nextLine != null) {
                        stringBuilder.append(nextLine)
                        nextLine = bufferedReader.readLine()
                    }
                    bufferedReader.close()
                    urlConn.disconnect()
                    return@withContext stringBuilder.toString()
                } else {
                    urlConn.disconnect()
                    return@withContext ApoioConstantes.RESPOSTA_INVALIDA
                }
            } catch (SocketEx: SocketTimeoutException) { //Servidor não responde, perdeu sinal da rede,...
                Log.i("Rita", "MeuRepository-SocketTimeoutException: " + SocketEx)
                return@withContext ApoioConstantes.OFF_LINE
            } catch (MurlEx: MalformedURLException) { //URL mal construída
                Log.i("Rita", "MeuRepository-MalformedURLException: " + MurlEx)
                return@withContext ApoioConstantes.ERRO_1
            } catch (IOEx: IOException) {
                Log.i("Rita", "MeuRepository-IOException: " + IOEx)
                return@withContext ApoioConstantes.ERRO_2
            } catch (Ex: Exception) {
                Log.i("Rita", "MeuRepository-Exception: " + Ex)
                return@withContext ApoioConstantes.ERRO_3
            }
        }
    }
}
