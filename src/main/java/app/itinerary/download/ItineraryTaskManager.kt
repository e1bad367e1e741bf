/*
 * Keeps the download tasks of one itinerary, at most one per type, because DownloadTask equality
 * compares only the type. addTask, updateTask and getOrCreateTask look a task up by building a new
 * task of the wanted type and calling indexOf, then keep, replace or append the stored instance.
 * The Factory builds a manager already filled with the twelve types in one of three ways: all
 * completed except three content-dependent ones, all not started, or with waitingForFirstRun flags
 * taken from a server itinerary response.
 */
package app.itinerary.download

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import logging.AppLogger
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse

class ItineraryTaskManager(@SerializedName("itineraryId") val itineraryId: Long) : Serializable {
    /**
     * Only getOrCreateTask handles a null list, by recreating it; the other methods expect it to
     * be non-null. The setter is private, so callers change the list only through this class.
     */
    @SerializedName("tasks")
    var tasks: ArrayList<DownloadTask>? = ArrayList(12)
        private set

    /**
     * Registers the twelve known types. addTask skips types already present, so calling this again
     * adds only the missing ones.
     */
    fun addDefaultTasks() {
        addTask("travel")
        addTask("brief")
        addTask("destination")
        addTask("mapAssets")
        addTask("journal")
        addTask("mapOffline")
        addTask("weather")
        addTask("inspiration")
        addTask("directory")
        addTask("vouchers")
        addTask("activities")
        addTask("flights")
    }

    fun addTask(type: String) {
        try {
            val task = DownloadTask.Factory.create(type)
            // -1 is already the default, so mapOffline starts as not started like every other new
            // task.
            if (type == "mapOffline") {
                task.progress = -1
            }
            // indexOf matches by type, so a type already in the list is neither added twice nor
            // replaced.
            if (tasks!!.indexOf(task) == -1) {
                tasks!!.add(task)
                AppLogger.debug(TAG, "[$itineraryId] added $task")
            }
        } catch (e: NullPointerException) {
            // Reached when tasks is null and the !! throws; the failure is logged and the call
            // returns without adding anything.
            AppLogger.logException(Exception("Could not create task for: $type"))
        }
    }

    fun updateTask(task: DownloadTask) {
        // A stored task of the same type is replaced by the given instance, whatever its progress,
        // and an unknown type is appended, so this works as an upsert.
        val index = tasks!!.indexOf(task)

        if (index > -1) {
            tasks!![index] = task
            AppLogger.debug(TAG, "[$itineraryId] updated $task")
        } else {
            tasks!!.add(task)
            AppLogger.debug(TAG, "[$itineraryId] updated $task")
        }
    }

    /**
     * Example: on an empty manager, getOrCreateTask("weather") first adds the twelve defaults and
     * then returns the stored weather task with progress -1. The caller gets that stored instance,
     * so any changes it makes are seen through this manager.
     */
    @Synchronized
    fun getOrCreateTask(downloadTaskType: String): DownloadTask {
        if (tasks == null) {
            tasks = ArrayList(12)
        }
        if (tasks!!.isEmpty()) {
            addDefaultTasks()
        }

        var task = DownloadTask.Factory.create(downloadTaskType)
        val index = tasks!!.indexOf(task)
        // Reached only for a type outside the defaults, which is then appended with progress -1.
        if (index == -1) {
            updateTask(task)
            AppLogger.debug(TAG, "[$itineraryId] tried to create $task once again")
        } else {
            task = tasks!![index]
        }
        return task
    }

    /**
     * Unlike updateTask, this never appends: a type not already stored throws
     * IllegalStateException.
     */
    @Synchronized
    fun replaceTask(downloadTask: DownloadTask) {
        val index = tasks!!.indexOf(downloadTask)
        if (index <= -1)
            throw IllegalStateException("Task should created only inside this manager")
        tasks!![index] = downloadTask
    }

    override fun toString(): String {
        return "DownloadItineraryTask{" +
                "mItineraryId=" + itineraryId +
                ",tasks=" + tasks +
                "}"
    }

    companion object Factory {
        /**
         * Builds a manager for content already present: travel, destination and mapOffline become
         * 100 or -1 according to their flags, and the other nine are marked 100.
         */
        fun createFull(itineraryId: Long, isDestinationContentReady: Boolean, isTravelContentReady: Boolean, isMapContentReady: Boolean): ItineraryTaskManager {
            val manager = ItineraryTaskManager(itineraryId)
            val taskFactory = DownloadTask.Factory

            // Inside with, progress refers to the new task, and setting it through the setter also
            // resets isRunning to false for both 100 and -1.
            with(taskFactory.create("travel")) {
                if (isTravelContentReady) {
                    progress = 100
                } else {
                    progress = -1
                }
                manager.updateTask(this)
            }

            with(taskFactory.create("destination")) {
                if (isDestinationContentReady) {
                    progress = 100
                } else {
                    progress = -1
                }
                manager.updateTask(this)
            }

            with(taskFactory.create("inspiration")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("brief")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("journal")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("mapAssets")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("weather")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("mapOffline")) {
                if (isMapContentReady) {
                    progress = 100
                } else {
                    progress = -1
                }

                manager.updateTask(this)
            }

            with(taskFactory.create("directory")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("vouchers")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("activities")) {
                progress = 100
                manager.updateTask(this)
            }

            with(taskFactory.create("flights")) {
                progress = 100
                manager.updateTask(this)
            }

            AppLogger.debug(TAG, "created completed $manager")
            return manager
        }

        /**
         * Every task keeps the default progress of -1 and no flags, so all twelve report
         * isNotStarted.
         */
        fun createEmpty(itineraryId: Long) : ItineraryTaskManager {
            val manager = ItineraryTaskManager(itineraryId)
            val taskFactory = DownloadTask.Factory

            with(taskFactory.create("travel")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("inspiration")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("brief")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("destination")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("mapAssets")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("journal")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("mapOffline")) {
                progress = -1
                manager.updateTask(this)
            }

            with(taskFactory.create("weather")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("directory")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("vouchers")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("activities")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("flights")) {
                manager.updateTask(this)
            }

            AppLogger.debug(TAG, "created empty: $manager")
            return manager
        }


        /**
         * The manager takes the response's id. All tasks stay at -1 (mapOffline set explicitly),
         * so only the three flags below can differ.
         */
        fun createFromResponse(itineraryResponse: ItineraryResponse): ItineraryTaskManager {
            val manager = ItineraryTaskManager(itineraryResponse.id)
            val taskFactory = DownloadTask.Factory

            with(taskFactory.create("travel")) {
                // Travel and brief split on isOperatorUserFeatureSbi: with it off, non-empty
                // travel documents flag travel; with it on, non-empty dailies flag brief.
                if (!itineraryResponse.isOperatorUserFeatureSbi && itineraryResponse.travelDocuments.isNotEmpty())
                    waitingForFirstRun = true
                manager.updateTask(this)
            }

            with(taskFactory.create("brief")) {
                if (itineraryResponse.isOperatorUserFeatureSbi && itineraryResponse.dailies.isNotEmpty())
                    waitingForFirstRun = true
                manager.updateTask(this)
            }

            with(taskFactory.create("destination")) {
                // Destination is flagged whenever destination documents exist, independent of the
                // feature flag.
                if (itineraryResponse.destinationDocuments.isNotEmpty()) {
                    waitingForFirstRun = true
                }
                manager.updateTask(this)
            }

            with(taskFactory.create("mapAssets")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("journal")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("mapOffline")) {
                progress = -1
                manager.updateTask(this)
            }

            with(taskFactory.create("weather")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("directory")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("vouchers")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("activities")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("flights")) {
                manager.updateTask(this)
            }

            with(taskFactory.create("inspiration")) {
                manager.updateTask(this)
            }

            AppLogger.debug(TAG, "created new $manager")
            return manager
        }

        /**
         * Simple class name used as the log tag by every message here.
         */
        val TAG: String = ItineraryTaskManager::class.java.simpleName
    }
}
