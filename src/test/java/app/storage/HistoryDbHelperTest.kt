/*
 * Inserts two rows straight into HistoryDbHelper's table and checks getHistory. Rows come back
 * with the newest registration date first, mapped to credential id, institution sequence, date and
 * schema name, and a row without a sequence reads as "0".
 */
package app.storage

import android.app.Application
import android.content.ContentValues
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryDbHelperTest {
  @Test
  fun historyIsReadNewestFirst() {
    val helper = HistoryDbHelper(RuntimeEnvironment.getApplication())
    val db = helper.writableDatabase
    // Builds a row with the given id, date and optional sequence while the other columns stay
    // fixed; a null sequence leaves that column unset.
    fun row(credentialId: String, regDt: String, insttSeq: Int?) = ContentValues().apply {
      put(HistoryDbHelper.credentialId, credentialId)
      put(HistoryDbHelper.COLUMN_REG_DT, regDt)
      put(HistoryDbHelper.COLUMN_INSTT_NAME, "inst")
      put(HistoryDbHelper.COLUMN_STATUS, "issued")
      put(HistoryDbHelper.COLUMN_SCHEMA_KOR_NAME, "schema")
      if (insttSeq != null) put(HistoryDbHelper.COLUMN_INSTT_SEQ, insttSeq)
    }
    // The older row is inserted first, so the order that comes back cannot be insertion order.
    db.insert(HistoryDbHelper.TABLE_NAME, null, row("old", "2021-01-01 10:00:00", 12))
    db.insert(HistoryDbHelper.TABLE_NAME, null, row("new", "2022-04-21 09:30:00", null))

    val history = helper.getHistory()

    assertEquals(listOf("new", "old"), history.map { it.credId })
    // The sequence is returned as text, and the unset one reads as "0".
    assertEquals(listOf("0", "12"), history.map { it.instSeq })
    assertEquals("2022-04-21 09:30:00", history[0].date)
    assertEquals("schema", history[0].schemaName)
  }
}
