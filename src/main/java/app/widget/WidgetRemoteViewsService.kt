/*
 * Gives each widget collection request a fresh factory over the application context and a new note
 * database helper.
 */
package app.widget

import android.content.Intent
import android.widget.RemoteViewsService
import app.db.NoteDatabaseHelper

class WidgetRemoteViewsService : RemoteViewsService() {
  override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
    WidgetRemoteViewsFactory(applicationContext, NoteDatabaseHelper(applicationContext))
}
