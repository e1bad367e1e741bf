package app.basedocument

/**
 * Opens the document on the directory details screen.
 */
data class DirectoryTarget(val document: DocumentItem) : DocumentTarget()
