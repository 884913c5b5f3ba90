/*
 * Builds and runs one CREATE TABLE statement for each class annotated with DbTable, deriving the
 * columns by reflection from fields annotated with DbColumn. The action is itself a function of
 * SQLiteDatabase, so it can be passed wherever such a callback is expected.
 */
package com.wellara.apm.base.database

import android.database.sqlite.SQLiteDatabase
import app.apm.core.crash.db.DbColumn
import app.apm.core.crash.db.DbTable

/**
 * Classes without DbTable are skipped. The table takes its name from that
 * annotation.
 */
class CreateTablesAction(private val tables: List<Class<*>>): (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) {
        tables.forEach { mClass->
            mClass.getAnnotation(DbTable::class.java)
                ?.run {
                    // Only fields with DbColumn become columns, in declaredFields order, which
                    // reflection does not guarantee.
                    mClass.declaredFields
                        .mapNotNull {mField->
                            mField.getAnnotation(DbColumn::class.java)
                                ?.let { column ->
                                    column to mField
                                }
                        }
                        .joinToString(", ", "(", ")") {pair ->
                            val (column, field) = pair

                            val isNullable = column.nullable

                            val type = field.type
                            // Only these Java types map: int, long, boxed Long, short and byte
                            // become INTEGER, float and double become REAL, String becomes TEXT
                            // and byte[] becomes BLOB; any other type, including boxed Integer,
                            // throws.
                            val fieldType =
                                if (type == Int::class.java
                                    || type == Long::class.java
                                    || type == Long::class.javaObjectType
                                    || type == Short::class.javaPrimitiveType
                                    || type == Byte::class.javaPrimitiveType
                                ) {
                                    "INTEGER"
                                } else if (type == Float::class.java
                                    || type == Double::class.java
                                ) {
                                    "REAL"
                                } else if (type == String::class.java) {
                                    "TEXT"
                                } else if (type == ByteArray::class.java) {
                                    "BLOB"
                                } else {
                                    // The exception stops the loop, so tables later in the list
                                    // are not created.
                                    throw IllegalStateException("Not support db type: ${field}")
                                }

                            val nullExpression =
                                if (column.isPrimaryKey){
                                    if (column.autoIncrement) {
                                        " PRIMARY KEY AUTOINCREMENT"
                                    } else {
                                        " PRIMARY KEY"
                                    }
                                } else if (isNullable) {
                                    ""
                                } else {
                                    " NOT NULL"
                                }

                            "${column.name} $fieldType$nullExpression"
                        }
                        .run {
                            // Here name is the DbTable name. A long primary key field called id
                            // with autoIncrement set and a non-nullable String field called body
                            // give CREATE TABLE t (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT
                            // NOT NULL).
                            db.execSQL("CREATE TABLE $name $this")
                        }
                }
        }
    }
}
