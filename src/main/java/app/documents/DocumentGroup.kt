/*
 * Pairs a document with its buttons and gives the two halves of the pair readable names.
 */
package app.documents

import app.basedocument.DocumentItem
import app.button.ButtonItem

/**
 * A document with its buttons (built as `item to buttons`).
 */
typealias DocumentGroup = Pair<DocumentItem, List<ButtonItem>>

val DocumentGroup.document: DocumentItem get() = first
val DocumentGroup.buttons: List<ButtonItem> get() = second
