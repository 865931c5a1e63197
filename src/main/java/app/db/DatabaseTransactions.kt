package app.db

import android.database.sqlite.SQLiteDatabase

/*
 * Helper for executing work inside SQLite transactions while keeping the
 * boilerplate (`beginTransaction()`, `setTransactionSuccessful()`, and
 * `endTransaction()`) in one place.
 */

/**
 * Executes [block] inside a database transaction and returns its result.
 *
 * @param exclusive `true` starts the transaction with [SQLiteDatabase.beginTransaction],
 * `false` starts it with [SQLiteDatabase.beginTransactionNonExclusive].
 */
inline fun <T> runInTransaction(
    database: SQLiteDatabase,
    exclusive: Boolean = true,
    block: (SQLiteDatabase) -> T
): T {
    if (exclusive) {
        database.beginTransaction()
    } else {
        database.beginTransactionNonExclusive()
    }
    // If block throws, setTransactionSuccessful is skipped, so endTransaction in finally rolls the
    // work back and the exception still reaches the caller.
    return try {
        val result = block(database)
        database.setTransactionSuccessful()
        result
    } finally {
        database.endTransaction()
    }
}
