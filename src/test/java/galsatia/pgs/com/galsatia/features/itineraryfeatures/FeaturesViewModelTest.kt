package galsatia.pgs.com.galsatia.features.itineraryfeatures

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.itinerary.FeaturesSection
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import model.FeatureEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A nested itinerary's features, in sections by their group. */
@RunWith(RobolectricTestRunner::class)
class FeaturesViewModelTest {

    private val component = (ApplicationProvider.getApplicationContext<BaseApp>()).generatedComponent() as AppComponent

    @Test
    fun listsTheFeaturesInSectionsByGroup() {
        component.galsatiaDatabase().openHelper.writableDatabase.apply {
            listOf("Pool" to "Leisure", "Wi-Fi" to "Services", "Spa" to "Leisure").forEachIndexed { i, (name, group) ->
                execSQL("INSERT INTO DbFeature (backendId, itineraryId, iconId, name, isFeatured, groupName) VALUES (${i + 1}, 5, 3, '$name', 0, '$group')")
            }
            execSQL("INSERT INTO DbFeature (backendId, itineraryId, iconId, name, isFeatured, groupName) VALUES (9, 6, 3, 'Gym', 0, 'Leisure')")
        }
        val viewModel = FeaturesViewModel(component.schedulerProvider(), component.itineraryRepository())
        viewModel.loadSections(5)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.getSections().value != null) return@repeat
            Thread.sleep(20)
        }
        @Suppress("UNCHECKED_CAST")
        val sections = viewModel.getSections().value as List<FeaturesSection<FeatureEntity>>
        assertEquals(listOf("Leisure" to listOf("Pool", "Spa"), "Services" to listOf("Wi-Fi")), sections.map { it.title to it.features.map { f -> f.name } })
    }
}
