/*
 * Reconciles an itinerary's stored flights with freshly received flight alerts. updateFlightAlerts
 * flattens the flights out of the alerts. It deletes stored flights that are no longer listed,
 * along with their map assets and notifications, and hands the rest to saveFlights, which inserts
 * or updates each flight and schedules its notification. Deletions happen immediately when
 * updateFlightAlerts is called, but inserts and updates run only when the returned Single is
 * subscribed. processAndNotify also starts the itinerary's "flights" task once saving succeeds.
 */
package app.itinerary4

import app.api.contract.Asset
import app.db.flight.DbFlight
import app.itinerary.task.ItineraryTaskManager
import io.reactivex.Observable
import io.reactivex.Single
import logging.AppLogger
import notifications.AlarmScheduler
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightAlertJson
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightJson
import galsatia.pgs.com.galsatia.utils.TimeMath

class FlightAlertsUpdater(
	private val notificationsHelper: AlarmScheduler,
	private val galsatiaDatabase: GalsatiaDatabase,
	private val downloadTaskManager: ItineraryTaskManager,
	private val assetsUtils: AssetFileManager) {

	/**
	 * Updates the stored flights of an itinerary.
	 *
	 * @param flightAlerts current flights.
	 */
	fun processFlightAlerts(
		itineraryId: Long,
		flightAlerts: List<FlightAlertJson>
	): Single<List<DbFlight>> {
		return updateFlightAlerts(itineraryId, flightAlerts)
	}

	/**
	 * Removes stored flights that are no longer present in [flightAlerts]. After update,
	 * flights are stored into the database.
	 *
	 * @param flightAlerts current flights.
	 * @see .saveFlights
	 */
	fun updateFlightAlerts(
		itineraryId: Long,
		flightAlerts: List<FlightAlertJson>
	): Single<List<DbFlight>> {
		galsatiaDatabase.itineraryDao.updatePastAlerts(itineraryId, System.currentTimeMillis())
		val oldFlights = galsatiaDatabase.flightDao.getItineraries(itineraryId)
		// For each stored flight, resolveAssetId deletes its map asset before the row itself is
		// deleted, so the asset is looked up while the flight still references it.
		return if (flightAlerts.isEmpty()) { // ALL OLD FLIGHTS REMOVED.
			notificationsHelper.cancelFlightNotifications(itineraryId)
			for (entity in oldFlights) {
				resolveAssetId(entity)
				galsatiaDatabase.flightDao.delete(entity)
			}
			Single.just(ArrayList<DbFlight>())
		} else {
			// Alerts with null or empty flight lists contribute nothing; for example, alerts
			// holding [A, B] and null flatten to [A, B].
			val actualFlights: MutableList<FlightJson> = ArrayList<FlightJson>()
			for (fni in flightAlerts) {
				if (!fni.flights.isNullOrEmpty()) {
					actualFlights.addAll(fni.flights)
				}
			}
			// Alerts exist but carry no flights, so this does the same full teardown as an empty
			// alert list.
			if (actualFlights.isEmpty()) {
				notificationsHelper.cancelFlightNotifications(itineraryId)
				for (flightEntity in oldFlights) {
					resolveAssetId(flightEntity)
					galsatiaDatabase.flightDao.delete(flightEntity)
				}
				Single.just(ArrayList<DbFlight>())
			} else {
				val toBeRemoved: MutableList<DbFlight> = ArrayList<DbFlight>()
				// A stored flight is kept if any incoming flight has the same id. For example,
				// stored A and C with incoming A and B removes C, updates A and inserts B.
				outer@ for (flightEntity in oldFlights) {
					if (!actualFlights.isEmpty()) {
						for (flight in actualFlights) {
							if (flight.id.equals(flightEntity.id)) {
								continue@outer
							}
						}
					}
					toBeRemoved.add(flightEntity)
				}
				for (flightEntity in toBeRemoved) {
					// Only the notification for this flight is cancelled, so the kept flights'
					// notifications remain until saveFlights reschedules them.
					notificationsHelper.cancelFlightNotification(flightEntity.id, itineraryId)
					resolveAssetId(flightEntity)
					galsatiaDatabase.flightDao.delete(flightEntity)
				}
				// The Single returned here is lazy, so the saves happen only when a caller
				// subscribes.
				saveFlights(itineraryId, actualFlights)
			}
		}
	}

	fun saveFlights(
		itineraryId: Long,
		flights: List<FlightJson>
	): Single<List<DbFlight>> {
		// Each inner Observable is a synchronous just(...), so toList yields one entity per input
		// flight, in input order.
		return Observable.fromIterable(flights)
			.flatMap { flight: FlightJson ->
				val existingFlightEntity: DbFlight? =
					galsatiaDatabase.flightDao.findItineraryDetails(flight.id)
				if (existingFlightEntity == null) {
					AppLogger.e(this.javaClass, "Created flight: " + flight)
					// A map asset is created only when the map exists and its url is non-empty;
					// otherwise mapAssetId stays null.
					val mapAssetId = if (flight.map?.let { !it.url.isNullOrEmpty() } == true) assetsUtils.insertAsset(
						flight.map!!.url,
						itineraryId,
						Asset.AssetType.FLIGHT_MAP
					) else null
					val newFlightEntity: DbFlight = newFlightEntity(flight, itineraryId, mapAssetId)
					galsatiaDatabase.flightDao.insertRow(newFlightEntity)
					notificationsHelper.scheduleFlightNotification(newFlightEntity, itineraryId)
					Observable.just(newFlightEntity)
				} else {
					val existingAssetId = existingFlightEntity.mapAssetId
					val existingAssetStub: Asset? = if (existingAssetId != null) galsatiaDatabase.assetDao.findAssetById(existingAssetId) else null
					val hasFlightMapUrl = flight.map?.let { !it.url.isNullOrEmpty() } == true
					val lastMapUpdate = existingFlightEntity.mapLastUpdate
					val prevMapUrl = existingFlightEntity.mapUrl
					// The asset is refreshed when a url is present and the map's lastUpdate
					// changed, the stored url is empty, or the asset row is missing. For example,
					// a stored lastUpdate of 5 and an incoming 6 rewrites the url on the existing
					// asset. Otherwise the existing asset id, or null, is kept.
					val finalAssetId = if ((hasFlightMapUrl && (lastMapUpdate != flight.map?.lastUpdate ||
								prevMapUrl.isNullOrEmpty() || existingAssetStub == null))
					) {
						if (existingAssetStub != null) {
							assetsUtils.updateAssetUrl(existingAssetStub, flight.map!!.url).id
						} else {
							assetsUtils.insertAsset(flight.map!!.url, itineraryId, Asset.AssetType.FLIGHT_MAP)
						}
					} else {
						existingAssetStub?.id
					}
					// The entity is rebuilt entirely from the JSON, so every stored column is
					// overwritten with the incoming values.
					val updateFlighEntity: DbFlight = newFlightEntity(flight, itineraryId, finalAssetId)
					galsatiaDatabase.flightDao.update(updateFlighEntity)
					notificationsHelper.scheduleFlightNotification(updateFlighEntity, itineraryId)
					Observable.just(updateFlighEntity)
				}
			}
			.toList()
	}

	/**
	 * Returns deleteAsset's result, or null when the flight has no asset id or no asset row
	 * matches it.
	 */
	fun resolveAssetId(flight: DbFlight): Int? {
		val mapAssetId = flight.mapAssetId
		var deleted: Int? = null
		if (mapAssetId != null) {
			deleted = galsatiaDatabase.assetDao.findAssetById(mapAssetId)?.let { assetsUtils.deleteAsset(it) }
		}
		return deleted
	}

	/**
	 * Constructs new [DbFlight] instance.
	 *
	 * @param f            flight JSON.
	 * @param assetId asset id.
	 * @return new [DbFlight] instance.
	 */
	fun newFlightEntity(
		f: FlightJson,
		itineraryId: Long,
		assetId: Long?
	): DbFlight {
		// Timestamps are converted with TimeMath.convertToMillis, dayNumber is taken from the
		// departure, and the map fields are null when no map is sent.
		return DbFlight(
			id = f.id,
			lastUpdate = f.lastUpdate,
			status = f.status,
			airlineCode = f.airlineCode,
			flightNumber = f.flightNumber,
			airlineName = f.airlineName,
			mapLastUpdate = f.map?.lastUpdate,
			mapUrl = f.map?.url,
			departureAirportCode = f.departure.airportCode,
			departureAirportName = f.departure.airportName,
			departureAirportTimeOffset = f.departure.airportTimeOffset,
			departureEstimatedTimestamp = TimeMath.convertToMillis(f.departure.estimatedTimestamp),
			departureScheduledTimestamp = TimeMath.convertToMillis(f.departure.scheduledTimestamp),
			departureTerminal = f.departure.terminal,
			departureGate = f.departure.gate,
			departureCityName = f.departure.cityName,
			arrivalAirportCode = f.arrival.airportCode,
			arrivalAirportName = f.arrival.airportName,
			arrivalAirportTimeOffset = f.arrival.airportTimeOffset,
			arrivalEstimatedTimestamp = TimeMath.convertToMillis(f.arrival.estimatedTimestamp),
			arrivalScheduledTimestamp = TimeMath.convertToMillis(f.arrival.scheduledTimestamp),
			arrivalTerminal = f.arrival.terminal,
			arrivalGate = f.arrival.gate,
			arrivalCityName = f.arrival.cityName,
			dayNumber = f.departure.dayNumber,
			itineraryId = itineraryId,
			mapAssetId = assetId
		)
	}

	/**
	 * Same as updateFlightAlerts, with the itinerary's "flights" download task started through doOnSuccess.
	 */
	fun processAndNotify(
		itineraryId: Long,
		flightAlerts: List<FlightAlertJson>
	): Single<List<DbFlight>> {
		// The task starts only after a successful subscription, after all saves have finished.
		return updateFlightAlerts(itineraryId, flightAlerts)
			.doOnSuccess { downloadTaskManager.startTask(itineraryId, "flights") }
	}
}
