/*
 * Checks whether the activity holds storage read and write permission and asks the user for both
 * when either is missing. The answer comes back to the activity under REQUEST_CODE_ARMAZENAMENTO.
 */
package welrovo.vitor.atrasos_comboios.dados

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

const val REQUEST_CODE_ARMAZENAMENTO = 1945

var PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun verificaPermissaoArmazenamento(activity: Activity?) {
    // The activity must be non-null even though the parameter allows null; null throws before any
    // check.
    val permission: Int = ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val permission1: Int = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
    if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
        // Caso as permissoes nao estejam concedidas, pede-as ao utilizador
        ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_CODE_ARMAZENAMENTO)
    }
}
