/*
 * Shows a course's tabs in a ViewPager linked to a TabLayout, and remembers the last selected tab.
 * The course id arrives in the arguments built by newInstance and lazily feeds the pager adapter.
 * When the view is created, the pager gets its adapter and a listener that writes each selected
 * index to the "trainings" preferences. restorePosition then reads that index back. The stored
 * position sits under a single key, so every course shares it.
 */
package app.training

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.R
import quiz.model.CourseId

class TrainingFragment : Fragment() {
    /**
     * Throws if the fragment was created without arguments; newInstance always sets them.
     */
    private val args by lazy { CourseArgs(arguments!!) }
    private val pagerAdapter by lazy { TrainingPagerAdapter(args.courseId, childFragmentManager) }
    private val sharedPrefs by lazy { activity!!.getSharedPreferences("trainings", Context.MODE_PRIVATE) }

    private fun restorePosition() {
        // Falls back to the first tab when nothing is saved, and jumps there without animation.
        val position = sharedPrefs.getInt("position", 0)
        (view?.findViewById<View>(R.id.viewPager) as ViewPager).setCurrentItem(position, false)
    }

    private fun savePosition(position: Int) = sharedPrefs.edit().putInt("position", position).apply()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.view?.findViewById<View>(R.id.viewPager) as ViewPager).let { pager ->
            pager.adapter = pagerAdapter
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) = Unit
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
                // Fires on each selection, including the one restorePosition causes when the saved
                // index differs from the current one.
                override fun onPageSelected(position: Int) = savePosition(pager.currentItem)
            })
            (this.view?.findViewById<View>(R.id.tabLayout) as TabLayout).setupWithViewPager(pager)
        }

        // Runs after the adapter is set, so the pager has pages to move to.
        restorePosition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_training, container, false)
    }

    companion object {
        fun newInstance(courseId: CourseId): Fragment {
            return TrainingFragment().apply {
                arguments = CourseArgs(courseId).toBundle()
            }
        }
    }
}
