/*
 * Tracks one download job of an itinerary by its type string and an integer progress code that
 * doubles as its state: -1 not started, 0–99 in progress, 100 completed, -2 failed, and -4
 * cancelled, which also counts as failed. Setting progress recomputes isRunning. Two tasks are
 * equal whenever their types match, which lets lists look tasks up by type.
 */
package app.itinerary.download

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DownloadTask(@SerializedName("type") val type: String) : Parcelable, Serializable {

    @SerializedName("progress")
    var progress: Int = -1
        set(progress) {
            field = progress
            // Only 1 through 99 count as running, so 0 is in progress yet not running, and any
            // negative code or 100 clears the flag.
            isRunning = 1 <= progress && progress < 100
        }

    /**
     * Gson sets fields directly without calling the setter, so this serialized value is restored
     * as stored rather than derived from progress.
     */
    @SerializedName("mIsRunning")
    var isRunning: Boolean = false

    @SerializedName("waitingForFirstRun")
    var waitingForFirstRun: Boolean = false

    @SerializedName("downloadCompletedAtLeastOnce")
    var downloadCompletedAtLeastOnce: Boolean = false

    var error: Throwable? = null

    val isFailed: Boolean
        get() = progress == -2 || progress == -4

    val isNotStarted: Boolean
        get() = progress == -1

    val isCancelled: Boolean
        get() = progress == -4

    val isCompleted: Boolean
        get() = progress == 100

    val isInProgress: Boolean
        get() = progress >= 0 && progress < 100

    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "unknown") {
        // The progress setter runs here and derives isRunning, but the next line overwrites it
        // with the parceled flag, so the written state wins.
        progress = parcel.readInt()
        isRunning = parcel.readByte() != 0.toByte()
        waitingForFirstRun = parcel.readByte() != 0.toByte()
        downloadCompletedAtLeastOnce = parcel.readByte() != 0.toByte()
    }

    /**
     * Equality is by type alone and ignores progress and flags, so indexOf finds a stored task
     * from a freshly created one of the same type.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DownloadTask) {
            other.type == type
        } else super.equals(other)
    }

    // Hashes what equals compares (the type), so equal tasks hash alike.
    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String {
        return "DownloadTask{" +
                "type='" + type + '\''.toString() +
                ", progress=" + progress +
                ", mIsRunning=" + isRunning +
                ", waitingForFirstRun=" + waitingForFirstRun +
                ", isDownloadCompletedAtLeastOnce=" + downloadCompletedAtLeastOnce +
                "}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(progress)
        parcel.writeByte(if (isRunning) 1 else 0)
        parcel.writeByte(if (waitingForFirstRun) 1 else 0)
        parcel.writeByte(if (downloadCompletedAtLeastOnce) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object Factory {
        fun create(type: String): DownloadTask {
            return DownloadTask(type)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadTask> {
            override fun createFromParcel(parcel: Parcel): DownloadTask {
                return DownloadTask(parcel)
            }

            override fun newArray(size: Int): Array<DownloadTask?> {
                return arrayOfNulls(size)
            }
        }
    }
}
