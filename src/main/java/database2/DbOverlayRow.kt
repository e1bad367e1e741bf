/*
 * Room entity for one row of overlays that belongs to a DbInspiration through inspirationId. The
 * foreign key requires that inspiration to exist, and deleting the inspiration cascades to its
 * rows.
 */
package database2

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [
        Index("inspirationId"),
    ],
    foreignKeys = [
        ForeignKey(
            entity = DbInspiration::class,
            parentColumns = ["id"],
            childColumns = ["inspirationId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class DbOverlayRow(
    @PrimaryKey(autoGenerate = false) val id: Long,
    val title: String?,
    val position: Int,
    val inspirationId: Long,
)
