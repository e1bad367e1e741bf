/*
 * Produces random UUID strings to use as identifiers.
 */
package app.documents

import java.util.UUID

class IdGenerator {
  fun randomId(): String = UUID.randomUUID().toString()
}
