/*
 * Forwards each chosen DbClient straight to the view model's selectClient.
 */
package galsatia.pgs.com.galsatia.features.home.view

import app.db.DbClient

class ClientNameUpdater(
    private val receiver: MainViewModel,
) : (DbClient) -> Unit {
    override fun invoke(p1: DbClient) = receiver.selectClient(p1)
}
