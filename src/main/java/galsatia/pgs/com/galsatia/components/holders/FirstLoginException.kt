package galsatia.pgs.com.galsatia.components.holders

/** Raised when the itinerary asked for is the "none yet" id -1, before the first login. */
object FirstLoginException : Exception("First login")
