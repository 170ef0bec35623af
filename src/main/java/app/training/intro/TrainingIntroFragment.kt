package app.training.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.R
import app.blocks.BlocksFragment
import app.nav.navigateTo
import app.training.CourseArgs
import quiz.model.CourseId

/**
 * Shown instead of training while the course has not been started: an intro text and a button
 * that opens the blocks of the course in its place.
 */
class TrainingIntroFragment : Fragment() {

    /**
     * Read on first use; the !! throws if the fragment has no arguments, so create it through
     * newInstance.
     */
    private val args by lazy { CourseArgs(arguments!!) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_training_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.trainingIntroStart).setOnClickListener {
            // navigateTo does nothing unless the hosting activity is a NavHost.
            navigateTo(BlocksFragment.newInstance(args.courseId))
        }
    }

    companion object {
        fun newInstance(courseId: CourseId): Fragment {
            return TrainingIntroFragment().apply {
                // Arguments survive fragment recreation, unlike constructor parameters.
                arguments = CourseArgs(courseId).toBundle()
            }
        }
    }
}
