/*
 * Carries the error kind, the failed task's type and an optional message.
 */
package events

/**
 * Posted when a download task of type [taskType] fails; cancelled tasks are reported as
 * [ErrorType.NETWORK].
 */
data class ErrorEvent(
    val type: ErrorType,
    val taskType: String,
    val message: String?
) {
    enum class ErrorType { NETWORK, GENERAL }
}
