/*
 * Common sealed root type that openTarget branches on.
 */
package app.basedocument

sealed class DocumentTarget
