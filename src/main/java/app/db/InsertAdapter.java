package app.db;

import androidx.room.h_2;

import sqlite.SqlStatement;

public abstract class InsertAdapter<T> extends SharedStatement {

    public InsertAdapter(h_2 database) {
        super(database);
    }

    /**
     * The acquired statement is always released, even when bind or executeInsert throws.
     */
    public final void insert(T entity) {
        SqlStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }

    protected abstract void bind(SqlStatement stmt, T entity);

}
