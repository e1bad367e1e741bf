/*
 * Builds paths under the app's internal files directory and deletes cached content: POI data, POI
 * icons, numeric-named folders, the picker and share folders, offline maps and the whole cache
 * directory. Every path derives from rootPath, which reads AppDirectories.path on each access.
 */
package app.storage

import java.io.File
import java.io.FilenameFilter

class CacheCleaner(private val appDirectories: AppDirectories) {
    /**
     * True for names made only of digits, and also for an empty name, because all on an empty
     * string is true.
     */
    private fun isNumericName(dir: File, name: String) = name.all { Character.isDigit(it) }

    fun clearCache() {
        File(getPoiDir()).deleteRecursively()
        File(getPoiIconDir()).deleteRecursively()
        // Removes the per-id folders that getFolderPath creates; for example, id 42 maps to
        // files/42.
        appDirectories.filesDir
            .listFiles(FilenameFilter(::isNumericName))
            ?.forEach { it.deleteRecursively() }
        File("${rootPath}/PICKER").deleteRecursively()
        File("$rootPath/share").deleteRecursively()
        appDirectories.cacheDir.deleteRecursively()
    }

    fun deleteFolder(id: Long) {
        FileUtils.deleteRecursively(File(getFolderPath(id)))
    }

    fun clearOfflineMaps() {
        File("$rootPath/mbgl-offline.db").delete()
        File("$rootPath//offline_map/").deleteRecursively()
    }

    fun getPoiDir() = "$rootPath/poi/"

    private fun getPoiIconDir() = "$rootPath/poi_icon/"

    fun getPoiIconPath(iconId: Int) = "${getPoiIconDir()}${iconId}.png"

    fun getPoiIconPathByName(iconName: String) = "${getPoiIconDir()}${iconName}.png"

    private val rootPath: String get() = appDirectories.path

    fun getFolderPath(id: Long) = "${rootPath}/${id}"

    fun getPoiFilePath(id: Long) = "${getPoiDir()}${id}"
}
