/*
 * Supplies the home screen's three tab fragments to a view pager, stored in an ArrayMap keyed by
 * their JVM class names. All three fragments are created when the adapter is built. getCount,
 * getItem and getFragmentIndex all read that same map, so a pager position and a map index always
 * refer to the same fragment.
 */
package home.pager

import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewbinding.ViewBinding

import com.cylatia.base.fragment.BaseFragment
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.home.keepdrama.KeepDramaFragment
import com.lansanex.guaziskits.home.mine.MineFragment
import com.lansanex.guaziskits.home.theater.choice.ChoiceFragment

import kotlin.reflect.jvm.jvmName

/**
 * 主页adapter
 */
class HomePagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * 获取fragment的index
     */
    fun getFragmentIndex(fragmentName: String): Int {
        // Returns -1 for an unknown name. Known names get their ArrayMap index, which follows the
        // map's key-hash order rather than the written order and matches what getItem uses.
        return fragments.indexOfKey(fragmentName)
    }

    /**
     * 获取fragments
     */
    fun getFragments(): ArrayMap<String, BaseFragment<out ViewBinding>> {
        return fragments
    }

    /**
     * fragments
     */
    private val fragments = arrayMapOf<String, BaseFragment<out ViewBinding>>(
        KeepDramaFragment::class.jvmName to KeepDramaFragment(), //追剧页
        ChoiceFragment::class.jvmName to ChoiceFragment(), //精选页
        MineFragment::class.jvmName to MineFragment(), //我的
    )

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returns the pre-built instance at that index instead of constructing a new fragment.
     */
    override fun getItem(position: Int): Fragment {
        IKLog.d("创建Fragment===>"+fragments.valueAt(position)::class.jvmName)
        return fragments.valueAt(position) as Fragment
    }
}
