/*
 * Supplies two keypad pages, at positions 0 and 1, to a ViewPager. It passes the stored listener
 * to each page it creates or restores, and records those pages so that updateKeys and updateKey
 * can reach all of them. setListener must run before the pages are instantiated, otherwise they
 * receive a null listener.
 */
package com.ixvibex.pos.frontend.keypadconfigurable

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixvibex.pos.admin.configs.keys.KeyFunction

/**
 * A null fragmentManager throws at construction because of the !! operator.
 */
class MyKeyConfigurablePagerAdapter(fragmentManager: FragmentManager?) :
    FragmentPagerAdapter(fragmentManager!!) {

    private var listenerKey: OnSelectKeyConfigurable? = null
    /**
     * Fragments built by getItem and those the FragmentManager restores after a recreation are
     * tracked as the pager instantiates them; entries are never removed.
     */
    private var fragmentList: ArrayList<KeyPadConfigurableFragment> =
        ArrayList()

    /**
     * The listener is handed only to pages instantiated after this call.
     */
    fun setListener(listener: OnSelectKeyConfigurable) {
        listenerKey = listener
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                KeyPadConfigurableFragment.newInstance(position).apply {
                    setListener(listenerKey)
                    fragmentList.add(this)
                }
            }

            1 -> {
                KeyPadConfigurableFragment.newInstance(position).apply {
                    setListener(listenerKey)
                    fragmentList.add(this)
                }
            }

            else -> KeyPadConfigurableFragment()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page restored by the FragmentManager comes back here without going through getItem.
        return super.instantiateItem(container, position).also {
            if (it is KeyPadConfigurableFragment) {
                it.setListener(listenerKey)
                if (!fragmentList.contains(it)) fragmentList.add(it)
            }
        }
    }

    override fun getCount(): Int {
        return NUM_ITEMS
    }

    /**
     * Each tracked page rebuilds its grid from its own PosKeyFunctions.
     */
    fun updateKeys() {
        fragmentList.forEach {
            it.updateAllKeys()
        }
    }

    /**
     * Each tracked page applies the change through its own PosKeyFunctions instance and then
     * redraws.
     */
    fun updateKey(selectKey: Int, func: KeyFunction) {
        fragmentList.forEach {
            it.updateKey(selectKey, func)
        }
    }

    companion object {
        /**
         * Two pages of nine keys show up to 18 filtered functions.
         */
        private const val NUM_ITEMS = 2
    }
}
