/*
 * Rebuilds the credential list widget from WidgetItemStore on each update, with one row view per
 * stored item showing its main title and subtitle.
 */
package com.weldano.myinitial.appwidget.idcredential

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import app.storage.WidgetItemStore
import com.weldano.myinitial.R

/**
 * Shows the credentials that WidgetItemStore keeps, one row each (title and subtitle).
 */
class IdCredentialAppWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val views = RemoteViews(context.packageName, R.layout.widget_id_credential)
        // Removes any children the layout declares, so the container holds only the rows added
        // below.
        views.removeAllViews(R.id.widget_items)
        WidgetItemStore(context).getItems().forEach {
            val row = RemoteViews(context.packageName, R.layout.widget_id_credential_item)
            row.setTextViewText(R.id.widget_item_title, it.mainTitle)
            row.setTextViewText(R.id.widget_item_subtitle, it.subTitle)
            views.addView(R.id.widget_items, row)
        }
        // The same views go to every id passed in, so all instances show one list; an empty store
        // leaves the container empty.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }
}
