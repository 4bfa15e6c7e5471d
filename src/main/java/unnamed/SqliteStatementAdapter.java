/*
 * Wraps a SQLiteStatement that is also given to the superclass; Z() runs it as an insert and
 * returns the new row id, and p() runs it as an update or delete and returns the changed row
 * count.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementAdapter extends vk0 implements tu0 {

    public final SQLiteStatement statement;

    public SqliteStatementAdapter(final SQLiteStatement delegate) {
        super(delegate);
        statement = delegate;
    }

    @Override
    public final long Z() {
        return statement.executeInsert();
    }

    @Override
    public final int p() {
        return statement.executeUpdateDelete();
    }
}
