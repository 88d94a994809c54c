/*
 * Bridges Flutter and the ID credential home-screen widget. Saving decodes a JSON list of Flutter
 * models, stores it through WidgetItemStore and broadcasts a widget update. Reading loads the
 * stored items and returns them as a JSON string. Each call overwrites pendingResult with its own
 * Result, which the helpers then answer.
 */
package com.weldano.initial.channel

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.initial.common.model.MethodChannelResponse
import com.weldano.initial.feature.domain.entity.IdCredentialAppWidgetFlutterModel
import com.weldano.myinitial.appwidget.idcredential.IdCredentialAppWidgetProvider
import app.storage.WidgetItemStore
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppWidgetChannel(private val context: Context) : MethodChannel.MethodCallHandler {
    private var pendingResult: MethodChannel.Result? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // first throws NoSuchElementException when no entry matches the method name.
        val appWidgetMethodCall = AppWidgetMethodCall.values().first { it.methodName == call.method }
        pendingResult = result

        when (appWidgetMethodCall) {
            AppWidgetMethodCall.SaveWidgetData -> {
                saveWidgetData(call.arguments as HashMap<*, *>)
            }
            AppWidgetMethodCall.GetWidgetData -> {
                sendWidgetData()
            }
        }
    }

    fun sendWidgetData() {
        val widgetDataList = WidgetItemStore(context).getItems()

        val data = widgetDataList.map {
            IdCredentialAppWidgetFlutterModel.fromAppWidgetItem(it) }

        val jsonString = Gson().toJson(data)

        pendingResult?.success(
            MethodChannelResponse(true, jsonString).toJSonString()
        )
    }

    fun saveWidgetData(map: HashMap<*, *>) {
        // The list arrives as a JSON string under ids. Without it nothing is stored or answered,
        // yet the widgets are still refreshed.
        val jsonString = map["ids"] as String?

        if (jsonString != null) {
            val store = WidgetItemStore(context)
            // TypeToken keeps the List element type that erasure would drop, so Gson builds
            // IdCredentialAppWidgetFlutterModel objects rather than maps.
            val type = object : TypeToken<List<IdCredentialAppWidgetFlutterModel>>() {}.type
            val data = Gson().fromJson<List<IdCredentialAppWidgetFlutterModel>>(jsonString, type)

            store.saveItems(
                data.map { it.convertAppWidgetItem() }
            )
            pendingResult?.success(MethodChannelResponse(true,true).toJSonString())
        }

        // Broadcasting ACTION_APPWIDGET_UPDATE with every placed instance id of the provider asks
        // it to update all of them.
        val intent = Intent(context, IdCredentialAppWidgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, IdCredentialAppWidgetProvider::class.java))

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "AppWidgetChannel"
    }
}
