/*
 * Feeds a ViewPager two fixed tabs for one course, blocks and sections. Each tab pairs a title
 * with a factory that builds its fragment when the pager asks for it.
 */
package app.training

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.blocks.BlocksFragment
import courses.CourseSectionsFragment
import quiz.model.CourseId

class TrainingPagerAdapter(private val courseId: CourseId, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    class Tab(val title: String, val fragmentFactory: (Int) -> Fragment)

    private val tabs = listOf(
        Tab("Блоки") { BlocksFragment.newInstance(courseId) },
        Tab("Темы") { CourseSectionsFragment.newInstance(courseId) }
    )

    /**
     * The factories ignore the position they receive, and an index outside 0..1 throws.
     */
    override fun getItem(position: Int): Fragment = tabs[position].fragmentFactory.invoke(position)

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].title
}
