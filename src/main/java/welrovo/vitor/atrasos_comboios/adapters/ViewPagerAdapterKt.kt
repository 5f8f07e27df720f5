@file:JvmName("ViewPagerAdapterKt")

package welrovo.vitor.atrasos_comboios.adapters

import welrovo.vitor.atrasos_comboios.R

/**
 * Title resource ids, in tab order, for ViewPagerAdapter.getPageTitle.
 */
internal val TAB_TITLES = arrayOf<Int>(
    R.string.tab_text_1,
    R.string.tab_text_2
)
