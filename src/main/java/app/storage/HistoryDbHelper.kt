/*
 * Owns the SQLite file for usage history and reads its rows into HistoryModel objects.
 * SQLiteOpenHelper runs onCreate with the stored CREATE TABLE text on first open. It runs
 * onUpgrade or onDowngrade when DATABASE_VERSION differs from the file's version, and both of
 * those drop and recreate the table. Reads go through queryHistory, which getHistory calls with no
 * filter.
 */
package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import com.weldano.initial.feature.database.HistoryModel

class HistoryDbHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Column names here must match the companion constants, because queryHistory looks each one up
     * with getColumnIndexOrThrow.
     */
    private val createTableSql = "CREATE TABLE $TABLE_NAME (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
            "credentialId TEXT,insttName TEXT,isShow BOOL," +
            "regDt DATETIME,simpleDt TEXT,status TEXT,insttSeq INTEGER," +
            "schemaCode TEXT,schemaId TEXT,schemaKorName TEXT)"
    private val dropTableSql = "DROP TABLE IF EXISTS $TABLE_NAME"

    /**
     * Returns every row, newest regDt first.
     */
    fun getHistory(): ArrayList<HistoryModel> {
        var list = ArrayList<HistoryModel>()
        list = queryHistory(null, null)
        return list
    }

    /**
     * selection is a WHERE clause whose ? placeholders are bound in order from selectionArgs, e.g.
     * ("status = ?", arrayOf("done")). Passing null for both returns all rows.
     */
    fun queryHistory(
        selection: String?,
        selectionArgs: Array<String>?
    ): ArrayList<HistoryModel> {
        // The first readableDatabase call opens the file and runs onCreate if the database is new.
        val db: SQLiteDatabase = this.readableDatabase

        val list = ArrayList<HistoryModel>()

        val cursor = db.query(
            TABLE_NAME,
            arrayOf(
                BaseColumns._ID,
                credentialId,
                COLUMN_INSTT_NAME,
                COLUMN_IS_SHOW,
                COLUMN_REG_DT,
                COLUMN_SIMPLE_DT,
                COLUMN_STATUS,
                COLUMN_INSTT_SEQ,
                COLUMN_SCHEMA_CODE,
                COLUMN_SCHEMA_ID,
                COLUMN_SCHEMA_KOR_NAME
            ),// A list of which columns to return. Passing null will return all columns, which is inefficient.
            selection,  // columns for the WHERE clause
            selectionArgs,  // values for the WHERE clause
            null,  // don't group the rows
            null, "$COLUMN_REG_DT DESC" // don't filter by row groups, the sort order
        )

        // use closes the cursor even if a column lookup throws; an empty result leaves the list
        // empty.
        cursor.use { while (cursor.moveToNext()) {
            val credId = cursor.getString(
                cursor.getColumnIndexOrThrow(credentialId)
            )
            // insttSeq is stored as INTEGER but HistoryModel takes it as text, so it is converted
            // below.
            val insttSeq = cursor.getInt(
                cursor.getColumnIndexOrThrow(COLUMN_INSTT_SEQ)
            )
            val insttName = cursor.getString(
                cursor.getColumnIndexOrThrow(COLUMN_INSTT_NAME)
            )
            val status = cursor.getString(
                cursor.getColumnIndexOrThrow(COLUMN_STATUS)
            )
            val schemaCode =
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        COLUMN_SCHEMA_CODE
                    )
                )
            val schemaName =
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        COLUMN_SCHEMA_KOR_NAME
                    )
                )
            val regDtStr =
                cursor.getString(
                    cursor.getColumnIndexOrThrow(
                        COLUMN_REG_DT
                    )
                )
            // date receives regDt as raw text, not simpleDt.
            val model = HistoryModel()
            model.credId = credId
            model.instSeq = "$insttSeq"
            model.instName = insttName
            model.status = status
            model.schemaCode = schemaCode
            model.schemaName = schemaName
            model.date = regDtStr
            list.add(model)
        } }

        return list
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(createTableSql)
    }

    /**
     * Drops all stored history before recreating the table, so any version change loses every row.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(dropTableSql)
        onCreate(db)
    }

    /**
     * Delegating here replaces SQLiteOpenHelper's default downgrade behaviour, which throws, with
     * the same drop-and-recreate.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    companion object {
        const val TAG = "javaClass"

        const val DATABASE_NAME = "UsageHistory.db"
        /**
         * Changing this value triggers onUpgrade or onDowngrade on the next open.
         */
        const val DATABASE_VERSION = 1

        const val TABLE_NAME = "usage"

        const val credentialId = "credentialId"

        const val COLUMN_INSTT_NAME = "insttName"
        const val COLUMN_IS_SHOW = "isShow"

        const val COLUMN_REG_DT = "regDt"
        const val COLUMN_SIMPLE_DT = "simpleDt"
        const val COLUMN_STATUS = "status"

        const val COLUMN_INSTT_SEQ = "insttSeq"

        const val COLUMN_SCHEMA_CODE = "schemaCode"
        const val COLUMN_SCHEMA_ID = "schemaId"
        const val COLUMN_SCHEMA_KOR_NAME = "schemaKorName"


    }
}
