/*
 * Describes one node of a directory tree, with an optional parent id and a mutable list of child
 * nodes. writeToParcel writes each child's full record inline, after a count. createFromParcel
 * reads them back recursively, so a whole subtree is rebuilt depth-first from one parcel.
 */
package app.basedocument

import android.os.Parcel
import android.os.Parcelable

data class DirectoryItem(
    override val id: Long,
    override val title: String,
    override val itineraryId: Long,
    override val description: String = "",
    override var imagePath: String = "",
    override var hasVideo: Boolean = false,
    override var hasImage: Boolean = false,
    override val isDetail: Boolean = true,
    val parentId: Long? = null,
    val children: MutableList<DirectoryItem> = mutableListOf(),
    val weekdaysRestriction: Int = 0
) : DocumentItem(), Parcelable {
    fun hasChildren(): Boolean = children.isNotEmpty()
    fun hasParent(): Boolean = parentId != null

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeLong(itineraryId)
        out.writeString(description)
        out.writeString(imagePath)
        out.writeInt(if (hasVideo) 1 else 0)
        out.writeInt(if (hasImage) 1 else 0)
        out.writeInt(if (isDetail) 1 else 0)
        // A flag tells the reader whether a long follows. For example, parentId 7 writes 1 then 7,
        // while null writes only 0.
        if (parentId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(parentId)
        }
        // The count comes first so the reader knows how many nested records to read. Each child's
        // record carries its own children, parent id and weekday restriction.
        out.writeInt(children.size)
        children.forEach {
            it.writeToParcel(out, flags)
        }
        // This is written after the entire subtree, so the reader must read every child before it
        // reaches this value.
        out.writeInt(weekdaysRestriction)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DirectoryItem> {
        override fun createFromParcel(parcel: Parcel): DirectoryItem {
            val id = parcel.readLong()
            val title = parcel.readString()!!
            val itineraryId = parcel.readLong()
            val description = parcel.readString()!!
            val imagePath = parcel.readString()!!
            val hasVideo = parcel.readInt() != 0
            val hasImage = parcel.readInt() != 0
            val isDetail = parcel.readInt() != 0
            // readLong runs only when the flag is nonzero, which keeps the read position matched
            // to what was written.
            val parentId = if (parcel.readInt() == 0) null else parcel.readLong()
            val childSize = parcel.readInt()
            // The list is presized to the written count. Each child is read with the same CREATOR,
            // which recurses into that child's own children.
            val children = ArrayList<DirectoryItem>(childSize)
            (0 until childSize).forEach { _ -> children.add(DirectoryItem.CREATOR.createFromParcel(parcel)) }

            val weekdaysRestriction = parcel.readInt()

            return DirectoryItem(
                id = id,
                title = title,
                itineraryId = itineraryId,
                description = description,
                imagePath = imagePath,
                hasVideo = hasVideo,
                hasImage = hasImage,
                isDetail = isDetail,
                parentId = parentId,
                children = children,
                weekdaysRestriction = weekdaysRestriction
            )
        }

        override fun newArray(size: Int): Array<DirectoryItem?> = arrayOfNulls(size)
    }
}
