// Stand-in for the view-binding classes that Android's build generates from the layouts (this
// Maven build has no such generator): each keeps the layout's root and the views the code reads.
package welrovo.vitor.atrasos_comboios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import welrovo.vitor.atrasos_comboios.R

/**
 * Each property looks up its view by id once, while the binding is built, so a layout without one
 * of these ids, or with another view class under it, fails here rather than on later use.
 */
class ActivityMainBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager1: ViewPager = root.findViewById(R.id.viewPager1)

    companion object {
        // The layout is inflated with no parent and is not attached, so the caller has to place
        // root itself.
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}

/**
 * Views of fragment_estacao: the station search field, a radio pair, the pull-to-refresh list, the
 * error layout with its text, and two progress bars.
 */
class FragmentEstacaoBinding private constructor(val root: View) {
    val autoCompleteTextView1: AutoCompleteTextView = root.findViewById(R.id.autoCompleteTextView1)
    val imageView1: ImageView = root.findViewById(R.id.imageView1)
    val radioGroup1: RadioGroup = root.findViewById(R.id.radioGroup1)
    val radioButton1: RadioButton = root.findViewById(R.id.radioButton1)
    val radioButton2: RadioButton = root.findViewById(R.id.radioButton2)
    val swipeRefreshLayout1: SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout1)
    val recyclerView1: RecyclerView = root.findViewById(R.id.recyclerView1)
    val layoutErro: LinearLayout = root.findViewById(R.id.layoutErro)
    val textView2: TextView = root.findViewById(R.id.textView2)
    val progressBar1: ProgressBar = root.findViewById(R.id.progressBar1)
    val progressBar2: ProgressBar = root.findViewById(R.id.progressBar2)

    companion object {
        // When attachToParent is true, LayoutInflater.inflate returns parent rather than the new
        // layout, so root would be the container and every lookup would search the whole
        // container.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentEstacaoBinding(inflater.inflate(R.layout.fragment_estacao, parent, attachToParent))
    }
}

/**
 * Views of fragment_comboio: the number field, two images, seven text views, a layout that is
 * hidden for an unknown train, the stop list and two progress bars.
 */
class FragmentComboioBinding private constructor(val root: View) {
    val editText1: EditText = root.findViewById(R.id.editText1)
    val imageView1: ImageView = root.findViewById(R.id.imageView1)
    val imageView2: ImageView = root.findViewById(R.id.imageView2)
    val textView1: TextView = root.findViewById(R.id.textView1)
    val textView2: TextView = root.findViewById(R.id.textView2)
    val textView3: TextView = root.findViewById(R.id.textView3)
    val textView4: TextView = root.findViewById(R.id.textView4)
    val textView5: TextView = root.findViewById(R.id.textView5)
    val textView6: TextView = root.findViewById(R.id.textView6)
    val textView7: TextView = root.findViewById(R.id.textView7)
    val linearLayout1: LinearLayout = root.findViewById(R.id.linearLayout1)
    val recyclerView1: RecyclerView = root.findViewById(R.id.recyclerView1)
    val progressBar1: ProgressBar = root.findViewById(R.id.progressBar1)
    val progressBar2: ProgressBar = root.findViewById(R.id.progressBar2)

    companion object {
        // Takes the same parent and attach arguments as FragmentEstacaoBinding, with the same rule
        // for attachToParent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentComboioBinding(inflater.inflate(R.layout.fragment_comboio, parent, attachToParent))
    }
}

/**
 * Views of activity_horarios: toolbar, pull-to-refresh list, an image, a message text and two
 * progress bars.
 */
class ActivityHorariosBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val swipeRefreshLayout1: SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout1)
    val recyclerView1: RecyclerView = root.findViewById(R.id.recyclerView1)
    val imageView1: ImageView = root.findViewById(R.id.imageView1)
    val textView1: TextView = root.findViewById(R.id.textView1)
    val progressBar1: ProgressBar = root.findViewById(R.id.progressBar1)
    val progressBar2: ProgressBar = root.findViewById(R.id.progressBar2)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityHorariosBinding(inflater.inflate(R.layout.activity_horarios, null, false))
    }
}

/**
 * Only the toolbar and the list of favourites are looked up.
 */
class ActivityFavoritosBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val recyclerView1: RecyclerView = root.findViewById(R.id.recyclerView1)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityFavoritosBinding(inflater.inflate(R.layout.activity_favoritos, null, false))
    }
}

/**
 * Views of activity_avisos_cpactivity: toolbar, a WebView and two progress bars.
 */
class ActivityAvisosCpactivityBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val webView1: WebView = root.findViewById(R.id.webView1)
    val progressBar1: ProgressBar = root.findViewById(R.id.progressBar1)
    val progressBar2: ProgressBar = root.findViewById(R.id.progressBar2)

    companion object {
        // Inflates with no parent, like the other activity bindings, so the caller places root.
        fun inflate(inflater: LayoutInflater) =
            ActivityAvisosCpactivityBinding(inflater.inflate(R.layout.activity_avisos_cpactivity, null, false))
    }
}
