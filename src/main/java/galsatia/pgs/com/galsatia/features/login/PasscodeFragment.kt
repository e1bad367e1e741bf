/*
 * Shows the passcode entry step with view binding, using the same activity-scoped LoginViewModel
 * as the operator-code step. onCreateView inflates the binding and calls setupViews, which sets
 * labels, hint and fonts, shows the skip button only for STAY operators, focuses the input and
 * then wires the buttons through setupListeners. Submit sends the entered text to submitPasscode,
 * and skip sends null. The binding exists only from onCreateView to onDestroyView, so any code
 * that reads binding must run in that window.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.login2.HotelType
import app.res.ResourceIdsPrimary
import app.ui.binding.ScrollEditBinding
import layouts.ScrollBackgroundAdjuster
import ui.bindSubmitButton
import ui.hideKeyboard
import ui.setHintWithFont
import ui.setTextOrHide
import ui.setTextWithFont

class PasscodeFragment : Fragment() {

    private val viewModel by activityViewModels<LoginViewModel>()

    // This property is only valid between onCreateView and onDestroyView
    private var _binding: ScrollEditBinding? = null

    /**
     * Non-null accessor; it throws a NullPointerException if read before onCreateView or after
     * onDestroyView has cleared _binding.
     */
    private val binding: ScrollEditBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ScrollEditBinding.inflate(layoutInflater, container, false)
        val root: View = binding.root
        setupViews()
        return root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself lives on.
        _binding = null
        super.onDestroyView()
    }

    private fun setupViews() {
        ScrollBackgroundAdjuster.adjust(
            binding.scrollContent,
            binding.formLayout,
            requireActivity().window
        )

        // A null operatorData gives a null type, which takes the else branch and hides the skip
        // button.
        val type = viewModel.operatorData?.type
        val labelText = if (type == HotelType.STAY) {
            binding.loginPasscodeSkipButton.visibility = View.VISIBLE
            // Only STAY operators get the skip button and the alternative header text.
            ResourceIdsPrimary.passcodeHeaderStay
        } else {
            binding.loginPasscodeSkipButton.visibility = View.GONE
            ResourceIdsPrimary.passcodeHeader
        }

        binding.labelText.setTextOrHide(labelText, ResourceIdsPrimary.passcodeHeaderFont)
        binding.loginPasscodeEditText.setHintWithFont(
            ResourceIdsPrimary.passcodeHint,
            ResourceIdsPrimary.passcodeHintFont
        )
        binding.loginPasscodeEditText.bindSubmitButton(binding.loginPasscodeSubmitButton)
        // Focusing the field here lets the user start typing as soon as the view is shown.
        binding.loginPasscodeEditText.requestFocus()
        binding.loginPasscodeSubmitButton.setTextWithFont(
            ResourceIdsPrimary.passcodeSubmit,
            ResourceIdsPrimary.passcodeSubmitFont
        )
        binding.loginPasscodeSkipButton.setTextWithFont(
            ResourceIdsPrimary.passcodeSkip,
            ResourceIdsPrimary.passcodeSkipFont
        )

        setupListeners()
    }

    private fun setupListeners() {
        binding.loginPasscodeSubmitButton.setOnClickListener { v -> this.onSubmitClick(v) }
        binding.loginPasscodeSkipButton.setOnClickListener { v -> this.onSkipClick(v) }
    }

    private fun onSkipClick(v: View?) {
        // Skipping submits null rather than an empty string, so the view model receives no
        // passcode value.
        viewModel.submitPasscode(null)
        hideKeyboard()
    }

    private fun onSubmitClick(v: View?) {
        binding.loginPasscodeEditText.run {
            // Strip surrounding whitespace before submitting
            if (text.contains(" ")) {
                // For example, " 1234 " becomes "1234"; "12 34" also passes the check, but trim
                // leaves its inner space in place.
                setText(text.trim())
            }
            // Reads text after the setText call, so the trimmed value is the one submitted.
            viewModel.submitPasscode(text.toString())
            hideKeyboard()
        }
    }
}
