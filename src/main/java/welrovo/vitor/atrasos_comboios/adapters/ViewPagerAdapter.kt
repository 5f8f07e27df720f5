/*
 * Gives a ViewPager its two tabs: position 0 shows FragmentEstacao and position 1 shows
 * FragmentComboio. Each tab's title comes from TAB_TITLES at the same index.
 */
package welrovo.vitor.atrasos_comboios.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import welrovo.vitor.atrasos_comboios.FragmentComboio
import welrovo.vitor.atrasos_comboios.FragmentEstacao
import welrovo.vitor.atrasos_comboios.R

/**
 * The order must match the positions in getItem. getPageTitle indexes this array directly, so
 * getCount must not exceed its size.
 */
internal val TAB_TITLES = arrayOf<Int>(
    R.string.tab_text_1,
    R.string.tab_text_2
)

class ViewPagerAdapter(private val context: Context,fm: FragmentManager): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> FragmentEstacao()
            1 -> FragmentComboio()
            else -> FragmentEstacao()
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return 2
    }
}
