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

    /**
     * The arrays get capacity + 1 slots because binding indexes are 1-based and slot 0 is never
     * used. For capacity 3, indexes 1 to 3 are valid.
     */
    private RoomSqlQuery(int i) {
        this.capacity = i;
        int i2 = i + 1;
        this.bindingTypes = new int[i2];
        this.longArgs = new long[i2];
        this.doubleArgs = new double[i2];
        this.stringArgs = new String[i2];
        this.blobArgs = new byte[i2][];
    }

    /**
     * This reuses the pooled query with the smallest capacity of at least argc. For example, a
     * query built for 5 arguments can serve argc 3. The query leaves the pool while in use.
     */
    public static RoomSqlQuery acquire(String str, int argc) {
        TreeMap<Integer, RoomSqlQuery> treeMap = QUERY_POOL;
        synchronized (treeMap) {
            Map.Entry<Integer, RoomSqlQuery> ceilingEntry = treeMap.ceilingEntry(argc);
            if (ceilingEntry != null) {
                treeMap.remove(ceilingEntry.getKey());
                RoomSqlQuery value = ceilingEntry.getValue();
                value.init(str, argc);
                return value;
            }
        }
        RoomSqlQuery roomSqlQuery = new RoomSqlQuery(argc);
        roomSqlQuery.init(str, argc);
        return roomSqlQuery;
    }

    // Once the pool holds more than 15 entries, drop the largest ones until 10 remain
    private static void prunePool() {
        TreeMap<Integer, RoomSqlQuery> treeMap = QUERY_POOL;
        if (treeMap.size() > 15) {
            // For 18 entries, 8 are removed, the largest capacities first.
            int size = treeMap.size() - 10;
            Iterator<Integer> it = treeMap.descendingKeySet().iterator();
            while (true) {
                int size2 = size - 1;
                if (size <= 0) {
                    return;
                }
                it.next();
                it.remove();
                size = size2;
            }
        }
    }

    @Override
    public void bindTo(SqlProgram statement) {
        // Only indexes 1 to argCount are bound, so slots of a larger reused query are ignored. A
        // kind of 0, meaning never bound, binds nothing.
        for (int i = 1; i <= this.argCount; i++) {
            int i2 = this.bindingTypes[i];
            if (i2 == 1) {
                statement.bindNull(i);
            } else if (i2 == 2) {
                statement.bindLong(i, this.longArgs[i]);
            } else if (i2 == 3) {
                statement.bindDouble(i, this.doubleArgs[i]);
            } else if (i2 == 4) {
                statement.bindString(i, this.stringArgs[i]);
            } else if (i2 == 5) {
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
    public void bindDouble(int i, double d) {
        this.bindingTypes[i] = 3;
        this.doubleArgs[i] = d;
    }

    void init(String str, int i) {
        this.sql = str;
        this.argCount = i;
    }

    public void release() {
        TreeMap<Integer, RoomSqlQuery> treeMap = QUERY_POOL;
        synchronized (treeMap) {
            // Entries are keyed by capacity, so this replaces any pooled query of the same
            // capacity.
            treeMap.put(Integer.valueOf(this.capacity), this);
            prunePool();
        }
    }

    @Override
    public void bindLong(int i, long j) {
        this.bindingTypes[i] = 2;
        this.longArgs[i] = j;
    }

    @Override
    public void bindBlob(int i, byte[] bArr) {
        this.bindingTypes[i] = 5;
        this.blobArgs[i] = bArr;
    }

    @Override 
    public void close() {
    }

    @Override
    public void bindNull(int i) {
        this.bindingTypes[i] = 1;
    }

    @Override
    public String getSql() {
        return this.sql;
    }
}
