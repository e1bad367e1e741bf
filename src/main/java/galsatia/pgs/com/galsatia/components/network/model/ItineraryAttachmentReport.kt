/*
 * Mutable record holding a total plus separate public and private media reports.
 */
package galsatia.pgs.com.galsatia.components.network.model

data class ItineraryAttachmentReport(
    var combinedReferenceNumber: String,
    var total: Long,
    var lastUpdated: String,
    var public: MediaReport,
    var private: MediaReport
)
