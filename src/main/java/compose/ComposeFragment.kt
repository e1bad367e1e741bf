package compose

import androidx.fragment.app.Fragment

/**
 * Base of the fragments that the home screen hosts; a plain fragment.
 */
open class ComposeFragment : Fragment()
