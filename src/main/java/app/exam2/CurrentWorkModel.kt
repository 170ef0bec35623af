/*
 * List entry pairing a session with its answered and total counts and an open command.
 */
package app.exam2

import androidx.fragment.app.Fragment
import adapter.ListItem
import app.training.session.Session
import app.ui.BlockWithArg

data class CurrentWorkModel(
    val examType: Session,
    val answeredCount: Int,
    val totalCount: Int,
    val openCommand: BlockWithArg<Fragment>
) : ListItem
