/*
 * Runs a one-row insert through Room's shared prepared statement. insert acquires the statement,
 * lets the subclass bind the entity's values, executes it, and releases it in a finally block even
 * when binding or execution throws.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class InsertAdapter<T> extends SharedSQLiteStatement {

    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(T entity) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }

    protected abstract void bind(SupportSQLiteStatement stmt, T entity);

}
