package app.apm.core.crash.db

/**
 * 数据表，name 为表名
 */
@Target(AnnotationTarget.CLASS)
annotation class DbTable(val name: String)

/**
 * 数据表的列，标在字段上
 */
@Target(AnnotationTarget.FIELD)
annotation class DbColumn(
    val name: String,
    val nullable: Boolean = true,
    val isPrimaryKey: Boolean = false,
    val autoIncrement: Boolean = false
)
