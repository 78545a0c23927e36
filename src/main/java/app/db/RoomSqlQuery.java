/*
 * Holds a SQL string and its positional arguments so they can be replayed onto another SqlProgram
 * through bindTo. Instances are recycled through a shared pool keyed by capacity: acquire hands
 * out the smallest pooled query whose capacity covers the requested argument count, or a new one,
 * and release puts it back and trims the pool. Binding indexes are 1-based, so each array has
 * capacity + 1 slots and slot 0 is unused.
 */
package app.db;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SqlProgram;
import sqlite.SqlQuery;

public class RoomSqlQuery implements SqlQuery, SqlProgram {
    // Released queries, keyed by their capacity, for reuse
    static final TreeMap<Integer, RoomSqlQuery> QUERY_POOL = new TreeMap<>();
    private volatile String sql;
    final long[] longArgs;

    final double[] doubleArgs;

    final String[] stringArgs;
    final byte[][] blobArgs;

    // Per-index binding kind: 1 null, 2 long, 3 double, 4 string, 5 blob
    private final int[] bindingTypes;

    final int capacity;
    int argCount;

    private RoomSqlQuery(int capacity) {
        this.capacity = capacity;
        // For example, capacity 3 gives arrays of length 4 with usable indexes 1 to 3.
        int slots = capacity + 1;
        this.bindingTypes = new int[slots];
        this.longArgs = new long[slots];
        this.doubleArgs = new double[slots];
        this.stringArgs = new String[slots];
        this.blobArgs = new byte[slots][];
    }

    public static RoomSqlQuery acquire(String sql, int argc) {
        synchronized (QUERY_POOL) {
            // With pooled capacities 2, 5 and 8, a request for 4 takes the 5 entry. Removing it
            // inside the lock keeps two callers from receiving the same instance.
            Map.Entry<Integer, RoomSqlQuery> ceilingEntry = QUERY_POOL.ceilingEntry(argc);
            if (ceilingEntry != null) {
                QUERY_POOL.remove(ceilingEntry.getKey());
                RoomSqlQuery value = ceilingEntry.getValue();
                value.init(sql, argc);
                return value;
            }
        }
        // Built outside the lock; it joins the pool only when release is called.
        RoomSqlQuery roomSqlQuery = new RoomSqlQuery(argc);
        roomSqlQuery.init(sql, argc);
        return roomSqlQuery;
    }

    // Once the pool holds more than 15 entries, drop the largest ones until 10 remain
    private static void prunePool() {
        if (QUERY_POOL.size() > 15) {
            // Largest capacities go first. With 16 entries this removes the 6 largest and leaves
            // 10.
            int size = QUERY_POOL.size() - 10;
            Iterator<Integer> it = QUERY_POOL.descendingKeySet().iterator();
            while (true) {
                if (size <= 0) {
                    return;
                }
                it.next();
                it.remove();
                size--;
            }
        }
    }

    @Override
    public void bindTo(SqlProgram statement) {
        // Only indexes 1 to argCount are replayed, so slots above argCount left from a larger
        // earlier use are not sent. An index whose kind is 0 binds nothing.
        for (int i = 1; i <= this.argCount; i++) {
            int type = this.bindingTypes[i];
            if (type == 1) {
                statement.bindNull(i);
            } else if (type == 2) {
                statement.bindLong(i, this.longArgs[i]);
            } else if (type == 3) {
                statement.bindDouble(i, this.doubleArgs[i]);
            } else if (type == 4) {
                statement.bindString(i, this.stringArgs[i]);
            } else if (type == 5) {
                statement.bindBlob(i, this.blobArgs[i]);
            }
        }
    }

    @Override
    public void bindString(int i, String value) {
        this.bindingTypes[i] = 4;
        this.stringArgs[i] = value;
    }

    @Override
    public void bindDouble(int i, double value) {
        this.bindingTypes[i] = 3;
        this.doubleArgs[i] = value;
    }

    void init(String sql, int argc) {
        this.sql = sql;
        this.argCount = argc;
    }

    public void release() {
        synchronized (QUERY_POOL) {
            // Replaces any query already pooled under the same capacity, so that earlier instance
            // is no longer reachable through the pool.
            QUERY_POOL.put(this.capacity, this);
            prunePool();
        }
    }

    @Override
    public void bindLong(int i, long value) {
        this.bindingTypes[i] = 2;
        this.longArgs[i] = value;
    }

    @Override
    public void bindBlob(int i, byte[] value) {
        this.bindingTypes[i] = 5;
        this.blobArgs[i] = value;
    }

    @Override 
    public void close() {
    }

    @Override
    public void bindNull(int i) {
        // Only the kind is changed; the value arrays keep whatever they held, and bindTo ignores
        // them for kind 1.
        this.bindingTypes[i] = 1;
    }

    @Override
    public String getSql() {
        return this.sql;
    }
}
