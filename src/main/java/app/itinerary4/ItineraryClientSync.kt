/*
 * Keeps an itinerary's stored clients, and its selected client name and id, in step with client
 * lists from the server, and wraps client creation. fetchClientsAsync maps the responses to rows,
 * updates the itinerary's selection and then replaces the trip's client rows. createClient sends
 * the put request before a client database step. resolveClientItineraryId finds a client id from
 * the itinerary's stored name.
 */
package app.itinerary4

import api.TripApi
import app.db.DbClient
import app.db.Itinerary
import app.itinerary.ItinerarySync
import io.reactivex.Completable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ClientHolder
import galsatia.pgs.com.galsatia.components.network.model.ClientRequest
import galsatia.pgs.com.galsatia.components.network.model.ClientResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse

class ItineraryClientSync(
    val database: GalsatiaDatabase,
    val api: TripApi,
    val authLocalData: ItinerarySync
) {
    /**
     * The work runs inside Single.fromCallable, so nothing is written until subscription, and the
     * emitted list is the same rows that were inserted.
     */
    fun fetchClientsAsync(jsonClients: List<ClientResponse>, itinerary: Itinerary): Single<List<DbClient>> {
        return Single.fromCallable {
            val clients = jsonClients.map { it.toEntity(itinerary.id) }

            // Pick the itinerary's client: the authenticated user's one, else by stored id, else by stored name.
            if (authLocalData.hasApiKey()) {
                // With an API key, the server's isCurrent flag decides the selection. If no client
                // carries that flag, both fields are cleared.
                val userClient = clients.find { it.isCurrentForAuthenticatedUser == true }
                if (userClient != null) {
                    database.itineraryDao.update(itinerary.copy(
                        clientName = userClient.fullName,
                        clientId = userClient.backendId
                    ))
                } else {
                    database.itineraryDao.update(itinerary.copy(
                        clientName = null,
                        clientId = null
                    ))
                }
            } else {
                // Without an API key, a stored id wins over a stored name. A stored id that is
                // missing from the new list clears both fields.
                val clientId = itinerary.clientId
                if (clientId != null) {
                    val selectedClient = clients.find { it.backendId == clientId }
                    if (selectedClient != null) {
                        database.itineraryDao.update(itinerary.copy(
                            clientName = selectedClient.fullName,
                            clientId = selectedClient.backendId
                        ))
                    } else {
                        database.itineraryDao.update(itinerary.copy(
                            clientName = null,
                            clientId = null
                        ))
                    }
                } else {
                    // A name match takes the first client with an equal full name. When both the
                    // stored id and the name are null, the itinerary row is left untouched.
                    val clientFullName = itinerary.clientName
                    if (clientFullName != null) {
                        val selectedClient = clients.find { it.fullName == clientFullName }
                        if (selectedClient != null) {
                            database.itineraryDao.update(itinerary.copy(
                                clientName = selectedClient.fullName,
                                clientId = selectedClient.backendId
                            ))
                        } else {
                            database.itineraryDao.update(itinerary.copy(
                                clientName = null,
                                clientId = null
                            ))
                        }
                    }
                }
            }

            // Old rows are deleted before the insert, so the stored list mirrors the latest
            // response, even an empty one.
            database.clientDao.deleteByTrip(itinerary.id)
            database.clientDao.insertAll(clients)
            clients
        }
    }

    /**
     * Emits true when the trip has at least one stored client row.
     */
    fun observeNonEmptyClients(id: Long): Single<Boolean> {
        return database.clientDao.observeTrip(id).map { clients -> clients.isNotEmpty() }
    }

    private fun createClientRequest(itinerary: Itinerary, friendlyName: String): Completable {
        // A null clientName is sent as an empty string, while the stored clientId goes to
        // putClients as it is.
        val createClientRequest = ClientHolder(ClientRequest(itinerary.clientName ?: "", friendlyName))
        return api.putClients(itinerary.refNumber, itinerary.clientId, createClientRequest)
    }

    /**
     * andThen starts the database step only after the put request completes. A failed request ends
     * the chain with its error.
     */
    fun createClient(itinerary: Itinerary, friendlyName: String): Completable {
        return createClientRequest(itinerary, friendlyName)
            .andThen(database.clientDao.observeByTrip(
                itinerary.id,
                itinerary.clientName ?: "",
                friendlyName
            ))
    }

    /**
     * Yields the client's id only when the client has personalised content or the caller is
     * authenticated. A null receiver, meaning no match, gives null.
     */
    private fun ClientResponse?.resolveClient(hasAuthenticated: Boolean): Long? {
        return if (this == null || !(hasPersonalisedContent || hasAuthenticated)) null else id
    }

    fun resolveClientItineraryId(hasAuthenticated: Boolean, dbItinerary: Itinerary, itineraryResponse: ItineraryResponse): Long? {
        // Only an itinerary with a name but no id is resolved. For example, clientId null with
        // clientName "X" yields the id of the first client named "X". Any stored clientId gives
        // null.
        return if (dbItinerary.clientId == null && dbItinerary.clientName != null) {
            itineraryResponse.clients
                .find { it.fullName == dbItinerary.clientName }
                .resolveClient(hasAuthenticated)
        } else {
            null
        }
    }
}
