/*
 * Tests the pool of RoomSqlQuery objects, kept in QUERY_POOL as a sorted map keyed by argument
 * capacity: acquire reuses a released query that is large enough or makes a new one, and release
 * puts it back.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import sqlite.SqlProgram;

public class RoomSqlQueryTest {

    /**
     * The pool is static, so it is emptied before each test to keep one test's released queries
     * out of the next.
     */
    @Before
    public void emptyPool() {
        RoomSqlQuery.QUERY_POOL.clear();
    }

    @Test
    public void bindsOnlyItsOwnArgumentsIntoAProgram() {
        // A capacity-5 query holding a value at index 4 is released and handed back for 3-argument
        // SQL; bindTo passes only indexes 1 to 3, so the leftover string never reaches the
        // program.
        RoomSqlQuery big = RoomSqlQuery.acquire("SELECT 1", 5);
        big.bindString(4, "left over");
        big.release();

        RoomSqlQuery query = RoomSqlQuery.acquire("SELECT * FROM t WHERE a=? AND b=? AND c=?", 3);
        assertSame(big, query);
        query.bindLong(1, 7);
        query.bindNull(2);
        query.bindBlob(3, new byte[] {1});
        List<String> bound = new ArrayList<>();
        query.bindTo(new SqlProgram() {
            @Override public void bindNull(int index) { bound.add(index + "=null"); }
            @Override public void bindLong(int index, long value) { bound.add(index + "=" + value); }
            @Override public void bindDouble(int index, double value) { bound.add(index + "=" + value); }
            @Override public void bindString(int index, String value) { bound.add(index + "=" + value); }
            @Override public void bindBlob(int index, byte[] value) { bound.add(index + "=blob" + value.length); }
            @Override public void close() { }
        });

        assertEquals("SELECT * FROM t WHERE a=? AND b=? AND c=?", query.getSql());
        assertEquals(List.of("1=7", "2=null", "3=blob1"), bound);
    }

    @Test
    public void reusesTheSmallestPooledCapacityThatFits() {
        RoomSqlQuery two = RoomSqlQuery.acquire("q", 2);
        RoomSqlQuery six = RoomSqlQuery.acquire("q", 6);
        two.release();
        six.release();

        // Only six fits 3 arguments; nothing pooled fits 7, so a new query is made, and two stays
        // as the one pooled entry.
        assertSame(six, RoomSqlQuery.acquire("q", 3));
        assertNotSame(two, RoomSqlQuery.acquire("q", 7));
        assertEquals(1, RoomSqlQuery.QUERY_POOL.size());
    }

    @Test
    public void prunesToTenSmallestOnceOverFifteen() {
        // Each acquire finds only smaller capacities pooled and so makes a new query; the
        // sixteenth release takes the pool past fifteen, and it is cut to capacities 1 to 10.
        for (int capacity = 1; capacity <= 16; capacity++) {
            RoomSqlQuery.acquire("q", capacity).release();
        }

        assertEquals(10, RoomSqlQuery.QUERY_POOL.size());
        assertEquals(Integer.valueOf(10), RoomSqlQuery.QUERY_POOL.lastKey());
    }
}
