package welrovo.vitor.atrasos_comboios.dados

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.WindowManager

    /**
    * Tratam do estado em vigor do ecrã de um dispositivo.
    */


fun rotacaoEcranAtiva(context: Context): Boolean {
    // Any failure to read the setting counts as rotation enabled.
    return try {
        var isAccelerometerAvailable = false
        //Verifica se dispositivo possui o sensor acelerometro ou não
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER))
            isAccelerometerAvailable = true
        //Verifica se a opção dentro do dispositivo está ativa ou não.
        if (isAccelerometerAvailable &&
            android.provider.Settings.System.getInt(
                context.contentResolver,
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1
        )
            true
        else
            false
    } catch (e: Exception) {
        true
    }
}

/**
 * Locks the screen to its current orientation; a null activity does nothing.
 */
fun bloqueiaOrientacaoEcran(activity: Activity?) {
    if (activity != null)
        when (verificaOrientacao(activity)) {
            Configuration.ORIENTATION_PORTRAIT -> activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
}

fun desbloqueiaOrientacaoEcran(activity: Activity?) {
    // SENSOR follows the device sensor even when the system rotation setting is off.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
}

fun verificaOrientacao(activity: Activity): Int {
    return activity.resources.configuration.orientation
}

fun ecranSempreLigado(activity: Activity?) {
    // This flag is held until ecranVoltaDesligar clears it on the same window.
    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun ecranVoltaDesligar(activity: Activity?) {
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/**
 * Verifica se o ecrã é grande ou se está em modo paisagem
 */
fun isEcranGrande(activity: Activity?): Boolean {
    // Large and extra-large screens, and landscape on any screen size, count as large here.
    return activity != null &&
            ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE ||
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
}
