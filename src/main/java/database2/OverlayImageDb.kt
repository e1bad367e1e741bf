/*
 * Room entity for one image inside a DbOverlayRow. Deleting the row cascades to its images, so
 * removing an inspiration clears both its rows and their images.
 */
package database2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [
        Index("overlayRowId"),
    ],
    foreignKeys = [
        ForeignKey(
            entity = DbOverlayRow::class,
            parentColumns = ["id"],
            childColumns = ["overlayRowId"],
            onDelete = ForeignKey.CASCADE
        ),
    ]
)
/**
 * The NULL column default on assetId applies to SQL inserts that leave the column out. The Kotlin
 * defaults apply only to constructor calls.
 */
data class OverlayImageDb(
    @PrimaryKey(autoGenerate = false) val id: Long = 0,
    val position: Int = 0,
    val imageLastUpdate: Long = 0L,
    val description: String? = null,
    val imageUrl: String? = null,
    val overlayRowId: Long = 0,
    @ColumnInfo(
        defaultValue = "NULL"
    )var assetId: Long? = null
)
