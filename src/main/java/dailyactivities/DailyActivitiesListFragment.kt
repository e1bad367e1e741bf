/*
 * Shows one day's activities in a list inside a fragment. The host activity owns the view model,
 * so all pages of the pager read the same activity data. newInstance stores the day index in the
 * arguments, onCreateView inflates the binding, and onViewCreated attaches the adapter and submits
 * that day's items if the view model returns any. onDestroyView then drops the binding.
 */
package dailyactivities

import base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.activities.DailyActivitiesAdapter
import app.activities.SpacingItemDecoration
import app.res.R
import app.ui.binding.FrameRecyclerBinding
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.model.DailyActivitiesListViewModel

/**
 * Класс предназначен для отображения UI фрагмента списка активностей на день
 *
 * param_position - позиция вью пейджера,
 * для которой показываются активности
 */
class DailyActivitiesListFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every page of the pager shares one view model instance.
     */
    private val viewModel: DailyActivitiesListViewModel by activityViewModels()

    /**
     * Nullable so the views can be released; requireBinding throws if it is called while this is
     * null.
     */
    private var binding: FrameRecyclerBinding? = null

    private lateinit var itemAdapter: DailyActivitiesAdapter

    /**
     * Read once, on first access; if there are no arguments or no stored key, the value is -1.
     */
    val listPosition: Int by lazy { arguments?.getInt(ARG_LIST_POSITION, -1) ?: -1 }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FrameRecyclerBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views after they are destroyed.
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built for each new view, because the list view is new each time.
        itemAdapter = DailyActivitiesAdapter(viewModel = viewModel)
        requireBinding().list.apply {
            addItemDecoration(
                SpacingItemDecoration(
                    context = requireActivity(),
                    spaceResId = R.dimen.item_spacing,
                )
            )
            this.adapter = itemAdapter
        }

        // Исходные данные доступны
        viewModel.getActivitiesForDay(day = listPosition)?.also { items ->
            itemAdapter.submitItems(
                newItems = items,
                startTripIndex = listPosition,
                endTripIndex = viewModel.activitiesLiveData.value?.size ?: -1,
            )
        }
    }

    /**
     * Возвращает binding, пока вью фрагмента существует
     */
    fun requireBinding(): FrameRecyclerBinding = binding!!

    companion object {
        private const val ARG_LIST_POSITION = "param_position"

        /**
         * Создает новый фрагмент для отображения слайда активности
         */
        fun newInstance(position: Int) = DailyActivitiesListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_LIST_POSITION, position)
            }
        }
    }
}
