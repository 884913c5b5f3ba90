/*
 * Owns apm.db and gives annotation-driven helpers for it. init must run before database(), which
 * returns null until then or when opening fails. Rows move through reflection. toContentValues
 * writes each field marked with DbColumn to its column name, and cursorToList reads rows back into
 * objects through a constructor and then field by field. safeExecute and transactionSafe turn any
 * exception into a null result.
 */
package app.apm.crash.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.apm.core.crash.db.DbColumn
import com.wellara.apm.base.database.CreateTablesAction
import com.wellara.apm.base.database.DropTablesAction
import com.wellara.apm.base.database.tables.ReportData
import com.wellara.apm.base.database.tables.SimpleCache
import java.lang.reflect.Field

/**
 * APM 数据库（apm.db）
 */
object DatabaseProvider {
    /**
     * The table classes that are created and dropped together.
     */
    private val tables = listOf(ReportData::class.java, SimpleCache::class.java)

    @Volatile
    private var helper: SQLiteOpenHelper? = null

    fun init(context: Context) {
        // Schema version 1; when the version is raised, onUpgrade drops every table and recreates
        // it, so stored rows are lost.
        helper = object : SQLiteOpenHelper(context.applicationContext, "apm.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                CreateTablesAction(tables)(db)
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                DropTablesAction(tables)(db)
                CreateTablesAction(tables)(db)
            }
        }
    }

    /**
     * null when init has not run or when opening the database throws.
     */
    fun database(): SQLiteDatabase? = runCatching { helper?.writableDatabase }.getOrNull()
}

/**
 * Any exception becomes null, so a null result cannot tell a failure from a block that returned
 * null.
 */
fun <T> SQLiteDatabase.safeExecute(block: SQLiteDatabase.() -> T): T? =
    try {
        block()
    } catch (e: Exception) {
        null
    }

fun <T> SQLiteDatabase.transactionSafe(block: SQLiteDatabase.() -> T): T? =
    safeExecute {
        beginTransaction()
        try {
            // setTransactionSuccessful runs only after the block returns. If the block throws,
            // endTransaction rolls back and the caller gets null.
            block().also { setTransactionSuccessful() }
        } finally {
            endTransaction()
        }
    }

/**
 * Uses only the class's own declared fields, not inherited ones, and makes them accessible so
 * private fields can be read and set.
 */
private fun Class<*>.columns(): List<Pair<DbColumn, Field>> =
    declaredFields.mapNotNull { field ->
        field.getAnnotation(DbColumn::class.java)?.let { it to field.apply { isAccessible = true } }
    }

/**
 * 带 DbColumn 的字段按列名写入，值为空的主键不写，由数据库生成
 */
fun Any.toContentValues(cls: Class<*> = javaClass): ContentValues =
    ContentValues().also { values ->
        cls.columns().forEach { (column, field) ->
            when (val value = field.get(this)) {
                // A null primary key is left out so an autoincrement key gets its value from the
                // database; other nulls are written as NULL. Types not listed, such as Boolean,
                // fall to toString, so true is stored as "true".
                null -> if (!column.isPrimaryKey) values.putNull(column.name)
                is Long -> values.put(column.name, value)
                is Int -> values.put(column.name, value)
                is Short -> values.put(column.name, value)
                is Byte -> values.put(column.name, value)
                is Float -> values.put(column.name, value)
                is Double -> values.put(column.name, value)
                is ByteArray -> values.put(column.name, value)
                else -> values.put(column.name, value.toString())
            }
        }
    }

/**
 * Each item uses its own runtime class, so a mixed list gives mixed columns.
 */
fun List<Any>.toContentValues(): List<ContentValues> = map { it.toContentValues() }

/**
 * 每行按字段取出各列，经参数个数相同的构造函数创建后逐个写回对应字段
 */
fun <T> Cursor.cursorToList(cls: Class<T>): List<T> {
    val columns = cls.columns()
    // The first declared constructor with one parameter per column is used; if there is none,
    // first throws.
    val constructor = cls.declaredConstructors.first { it.parameterCount == columns.size }
    val list = ArrayList<T>()
    while (moveToNext()) {
        val values = columns.map { (column, field) ->
            val index = getColumnIndexOrThrow(column.name)
            val type = field.type
            when {
                isNull(index) -> null
                type == Long::class.java || type == Long::class.javaObjectType -> getLong(index)
                type == Int::class.java || type == Int::class.javaObjectType -> getInt(index)
                type == Short::class.java -> getShort(index)
                type == Float::class.java -> getFloat(index)
                type == Double::class.java -> getDouble(index)
                type == ByteArray::class.java -> getBlob(index)
                else -> getString(index)
            }
        }
        // Each parameter gets the first non-null column value whose field type equals the
        // parameter type, or null if none matches. Example: a constructor (Long, String) with id=5
        // and name="a" gets (5, "a"). A primitive parameter with no match makes newInstance throw.
        val args = constructor.parameterTypes.map { type ->
            columns.indices.firstOrNull { columns[it].second.type == type && values[it] != null }?.let { values[it] }
        }
        @Suppress("UNCHECKED_CAST")
        val item = constructor.newInstance(*args.toTypedArray()) as T
        // Every field is then set from its own column. This replaces whatever the constructor was
        // given, so two columns of the same type still end up in the right fields.
        columns.forEachIndexed { i, (_, field) -> field.set(item, values[i]) }
        list.add(item)
    }
    return list
}

inline fun <reified T> Cursor.parseList(): List<T> = cursorToList(T::class.java)
