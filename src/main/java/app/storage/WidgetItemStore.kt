/*
 * Keeps the widget item list as one Gson JSON string under a single private SharedPreferences key.
 * saveItems replaces the whole list and getItems parses it back.
 */
package app.storage

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.initial.feature.domain.entity.IdCredentialAppWidgetItem
import java.lang.reflect.Type

/**
 * 위젯의 아이템 (IdCredentialAppWidgetItem) 정보를 디스크에 저장합니다.
 * */
internal class WidgetItemStore(private val context: Context) {

    fun getItems(): List<IdCredentialAppWidgetItem> {
        val itemListAsString =
            context.getSharedPreferences(
                KEY_APP_PREFERENCES, Context.MODE_PRIVATE
            ).getString(KEY_WIDGET_ITEM_LIST, "")

        val listType: Type = object : TypeToken<List<IdCredentialAppWidgetItem>>() {}.type

        // With no saved value, the default empty string parses to null, which becomes an empty
        // list.
        return Gson().fromJson(itemListAsString, listType) ?: emptyList()
    }

    fun saveItems(items: List<IdCredentialAppWidgetItem>) {
        val jsonString = Gson().toJson(items)
        val sharedPref = context.getSharedPreferences(
            KEY_APP_PREFERENCES,
            Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            putString(
                KEY_WIDGET_ITEM_LIST,
                jsonString
            )
            // apply writes to disk asynchronously, but a following getItems already sees the new
            // value in memory.
            apply()
        }
    }

    companion object {
        private const val KEY_APP_PREFERENCES = "APP_PREF"
        private const val KEY_WIDGET_ITEM_LIST = "PREF_ID_CREDENTIAL_APP_WIDGET_ITEM_LIST_20220421"
    }
}
