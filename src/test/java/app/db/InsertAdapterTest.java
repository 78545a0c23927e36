/*
 * Runs InsertAdapter against an in-memory Room database under Robolectric. An anonymous subclass
 * gives the INSERT text through createQuery and binds an entity's fields by 1-based index in bind.
 * The test inserts two rows, sees a duplicate primary key throw, and then needs one more insert to
 * succeed.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsertAdapterTest {

    @Entity(tableName = "page")
    public static class Page {
        @PrimaryKey
        public long id;
        @NonNull
        public String frame = "";
    }

    @Database(entities = Page.class, version = 1, exportSchema = false)
    public abstract static class PagesDb extends RoomDatabase {
    }

    private static Page page(long id, String frame) {
        Page p = new Page();
        p.id = id;
        p.frame = frame;
        return p;
    }

    @Test
    public void insertsEntitiesThroughOneSharedStatement() {
        // allowMainThreadQueries lets the test run SQL on the main thread, which Room otherwise
        // refuses.
        PagesDb db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PagesDb.class)
                .allowMainThreadQueries().build();
        InsertAdapter<Page> adapter = new InsertAdapter<Page>(db) {
            @Override
            protected String createQuery() {
                return "INSERT INTO page (id, frame) VALUES (?, ?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Page entity) {
                stmt.bindLong(1, entity.id);
                stmt.bindString(2, entity.frame);
            }
        };

        adapter.insert(page(1, "h_1_1"));
        adapter.insert(page(2, "v_2_2"));
        // a failed insert releases the statement, so the next one still runs
        assertThrows(SQLiteConstraintException.class, () -> adapter.insert(page(1, "again")));
        adapter.insert(page(3, "h_3_3"));

        // Three rows with id 3 last show that the duplicate added nothing and that the insert
        // after it went through.
        try (Cursor c = db.query("SELECT frame FROM page ORDER BY id", null)) {
            assertEquals(3, c.getCount());
            c.moveToLast();
            assertEquals("h_3_3", c.getString(0));
        }
        db.close();
    }
}
