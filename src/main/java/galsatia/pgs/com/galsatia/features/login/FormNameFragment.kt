/*
 * Collects a name and email address on a scrolling form, and enables the save action only while
 * the name is not blank and the email matches the platform email pattern. It shares the
 * activity-scoped LoginViewModel with the other login screens: starting values come from
 * initialNames, later ones from stayData, and taps hand the pair to saveDetails or skipDetails. A
 * back-press callback sends back presses to viewModel.onBack while it is enabled. The binding
 * exists only between onCreateView and onDestroyView.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import app.ui.binding.ScrollFormBinding
import app.res.AppBools
import ui.TextWatcher2
import ui.hideKeyboard

class FormNameFragment : Fragment() {
    private var _binding: ScrollFormBinding? = null
    private val viewModel: LoginViewModel by activityViewModels()
    private val binding get() = checkNotNull(_binding)

    /**
     * Starts disabled; onViewCreated ties it to the view lifecycle, and onResume and onPause
     * decide when it intercepts.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.onBack()
            // Turns itself off after one use, so the next back press goes to the activity's other
            // handlers.
            isEnabled = false
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ScrollFormBinding.inflate(layoutInflater, container, false)

        if (resources.getBoolean(AppBools.transparentStatusBar)) {
            requireActivity().window.statusBarColor = binding.root.context.getColor(android.R.color.transparent)
        }

        // Both fields get the same check, since editing either can change whether the form is
        // valid.
        binding.loginFormNameEditText.addEmailWatcher(binding)
        binding.loginFormEmailEditText.addEmailWatcher(binding)

        // The watchers are already attached here, so setting prefilled text also sets the save
        // action's enabled state.
        viewModel.initialNames()?.let { (name, email) ->
            binding.loginFormNameEditText.setText(name)
            binding.loginFormEmailEditText.setText(email)
        }

        binding.labelFour.setOnClickListener {
            viewModel.saveDetails(
                binding.loginFormNameEditText.text.toString() to
                    binding.loginFormEmailEditText.text.toString()
            )
            hideKeyboard()
        }

        // Skip shows only with no pending hotel and no hotel awaited, while consent is true or
        // null; an explicit false hides it.
        binding.labelThree.run {
            val showSkip = viewModel.pendingHotel() == null
                && !viewModel.isAwaitingHotel()
                && viewModel.consentGiven() != false
            if (showSkip) {
                setOnClickListener {
                    viewModel.skipDetails()
                    hideKeyboard()
                }
            }
            visibility = if (showSkip) View.VISIBLE else View.GONE
        }

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops this screen from taking back presses while it is not resumed.
        backPressedCallback.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // Back is intercepted only while no hotel is pending.
        if (viewModel.pendingHotel() == null) {
            backPressedCallback.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback,
        )
        observeData()
    }

    private fun observeData() {
        viewModel.nameData()
            .observe(viewLifecycleOwner) {
                Glide.with(this)
                    .load(it)
                    .into(binding.editFields.image)
            }
        viewModel.stayData()
            .observe(viewLifecycleOwner) { (_, _, stay) ->
                stay.name?.let { binding.loginFormNameEditText.setText(it) }
                stay.email?.let { binding.loginFormEmailEditText.setText(it) }
            }
    }

    private fun EditText.addEmailWatcher(binding: ScrollFormBinding) {
        addTextChangedListener(
            object : TextWatcher2 {
                override fun afterTextChanged(s: Editable?) {
                    binding.labelFour.isEnabled = !binding.loginFormNameEditText.text.isBlank() &&
                            Patterns.EMAIL_ADDRESS.matcher(binding.loginFormEmailEditText.text).matches()
                }
            }
        )
    }
}
