/*
 * Declares lookups, code changes and deletes for reference records on top of the base DAO, with
 * two default methods that pick between the abstract update calls or defer one of them into a
 * `Single`.
 */
package app.asset

import app.db.ReferenceRecord
import io.reactivex.Single

@Suppress(names = ["PrivatePropertyName", "PropertyName", "RedundantVisibilityModifier", "LocalVariableName", "RedundantOverride", "LiftReturnOrAssignment", "MayBeReplacedWithForEach", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "USELESS_CAST", "REDUNDANT_PROJECTION", "REDUNDANT_NULLABLE"])
public interface ReferenceCodeDao : BaseDao<ReferenceRecord> {
  public fun findByReferenceCode(referenceCode: String): ReferenceRecord?

  public fun getCurrentReference(): ReferenceRecord?

  public fun updateReferenceCode(oldReferenceCode: String, newReferenceCode: String): Int

  /**
   * Both update methods return the count of changed rows as an Int.
   */
  public fun updateReferenceCodeForAll(oldReferenceCode: String, newReferenceCode: String): Int

  // Picks the variant that updates all matching records when useAll is set.
  public fun updateReferenceCodeConditional(
    oldReferenceCode: String,
    newReferenceCode: String,
    useAll: Boolean,
  ): Int = if (useAll) {
    updateReferenceCodeForAll(oldReferenceCode, newReferenceCode)
  } else {
    updateReferenceCode(oldReferenceCode, newReferenceCode)
  }

  /**
   * The update runs only when the `Single` is subscribed, and it runs again on each subscription;
   * the `Single` emits the changed-row count.
   */
  public fun updateReferenceCodeAsync(oldReferenceCode: String, newReferenceCode: String):
      Single<Int> = Single.fromCallable { updateReferenceCode(oldReferenceCode, newReferenceCode) }

  public fun deleteByReferenceCode(referenceCode: String): Int
}
