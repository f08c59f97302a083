/*
 * Wraps one SharedPreferences file holding a sort index, an update-widget flag and a set of widget
 * ids stored as strings. Every write goes through apply, so the new value is visible in memory at
 * once and reaches disk asynchronously.
 */
package app.db

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class WidgetPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
    private val sortIndexKey = "flutter.LISTVIEW_SORT_INDEX"
    private val doUpdateWidgetKey = "flutter.DO_UPDATE_WIDGET"
    private val widgetListIdKey = "WIDGET_LIST_ID"

    fun getSortIndex(): Int {
        // The index is stored as a Long and narrowed to Int. A missing key yields 2.
        return preferences.getLong(sortIndexKey, 2).toInt()
    }

    fun getDoUpdateWidget(): Boolean {
        return preferences.getBoolean(doUpdateWidgetKey, true)
    }

    fun setDoUpdateWidget(doUpdate: Boolean) {
        preferences.edit().putBoolean(doUpdateWidgetKey, doUpdate).apply()
    }

    @SuppressLint("MutatingSharedPrefs")
    fun addWidgetId(widgetId: String) {
        // Copy so the stored set instance is not mutated and the change gets persisted
        val widgetIds = HashSet(preferences.getStringSet(widgetListIdKey, HashSet())!!)
        // Adding an id that is already present leaves the set unchanged, but the set is still
        // written back.
        widgetIds.add(widgetId)
        preferences.edit().putStringSet(widgetListIdKey, widgetIds).apply()
    }

    @SuppressLint("MutatingSharedPrefs")
    fun removeWidgetId(widgetId: String) {
        // Copy so the stored set instance is not mutated and the change gets persisted
        val widgetIds = HashSet(preferences.getStringSet(widgetListIdKey, HashSet())!!)
        // Removing an id that is absent leaves the set unchanged, but the set is still written
        // back.
        widgetIds.remove(widgetId)
        preferences.edit().putStringSet(widgetListIdKey, widgetIds).apply()
    }

    fun getWidgetIds(): List<Int> {
        val widgetIds = preferences.getStringSet(widgetListIdKey, HashSet())!!
        // Each stored string must parse as an integer, or toInt throws NumberFormatException. An
        // absent set gives an empty list.
        return widgetIds.map { it.toInt() }
    }
}
