/*
 * Declares storage of menu buttons for a range and builds replace and insert helpers on top of it.
 * Each helper turns MenuButtonResponse items into MenuButton rows and stores them one at a time
 * through insertRow from BaseDao. replaceMenu works synchronously through deleteMenu.
 * replaceMenuAsync chains deleteMenuOf before observeInsertButtons, so the delete finishes before
 * any insert starts.
 */
package app.asset

import app.db.MenuButton
import io.reactivex.Completable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.network.model.MenuButtonResponse

interface MenuDao : BaseDao<MenuButton> {

    // Queries
    fun getMenu(rangeId: Long): List<MenuButton>

    // Deletes
    fun deleteMenu(rangeId: Long)

    /**
     * Find a menu button by rangeId and gatewayName.
     */
    fun findButton(rangeId: Long, gatewayName: String): MenuButton?

    // Delete existing menu for a range
    fun deleteMenuOf(itineraryId: Long)

    /**
     * Deleting before inserting leaves the range with only the new list, and an empty list leaves
     * it with no buttons. Nothing in this method groups both steps into one transaction.
     */
    fun replaceMenu(menu: List<MenuButtonResponse>, dailyId: Long) {
        deleteMenu(dailyId)
        insertMenuButtons(menu, dailyId)
    }

    fun observeMenu(itineraryId: Long): Single<List<MenuButton>>

    // Convert MenuButtonResponse to MenuButton entity
    private fun toButtonEntity(response: MenuButtonResponse, rangeId: Long): MenuButton {
        return MenuButton(
                dailyId = rangeId,
                label = response.label,
                segue = response.segue,
                segueId = response.segueId,
                iconId = response.iconId,
                startAt = response.startAt,
                endAt = response.endAt,
                startAtRelativeTo = response.startAtRelativeTo,
                endAtRelativeTo = response.endAtRelativeTo,
                requirePersonalDetails = response.requirePersonalDetails
        )
    }

    /**
     * Both steps wait until subscription. If deleteMenuOf throws, the Completable errors and no
     * inserts run. A null list only deletes, since observeInsertButtons treats null as empty.
     */
    fun replaceMenuAsync(itineraryId: Long, list: List<MenuButtonResponse>?): Single<Unit?> {
        return Completable.fromCallable { deleteMenuOf(itineraryId) }.andThen(observeInsertButtons(itineraryId, list))
    }

    /**
     * Insert buttons from raw response list by converting them into MenuButton entities.
     */
    fun insertMenuButtons(menu: List<MenuButtonResponse>, rangeId: Long) {
        // Inserts in list order, with one insertRow call per response.
        menu.forEach {
            insertRow(toButtonEntity(it, rangeId))
        }
    }

    /**
     * Insert many buttons as an observable operation.
     */
    fun observeInsertButtons(rangeId: Long, list: List<MenuButtonResponse>?): Single<Unit?> {
        // Builds each MenuButton inline with itineraryId set from rangeId, whereas toButtonEntity
        // fills dailyId.
        return Single.fromCallable {
            list.orEmpty().forEach {
                insertRow(
                        MenuButton(
                                itineraryId = rangeId,
                                label = it.label,
                                segue = it.segue,
                                segueId = it.segueId,
                                iconId = it.iconId,
                                startAt = it.startAt,
                                endAt = it.endAt,
                                startAtRelativeTo = it.startAtRelativeTo,
                                endAtRelativeTo = it.endAtRelativeTo,
                                requirePersonalDetails = it.requirePersonalDetails
                        )
                )
            }
        }
    }
}
