/*
 * Takes a statement from a(), hands it with the item to the subclass bind hook, calls E() on it,
 * and passes it to f in a finally block, so f runs even when bind or E() throws.
 */
package app.db;

import O.e_2;

import S.f_2;

import androidx.room.h_2;

public abstract class StatementExecutor extends e_2 {
    public StatementExecutor(h_2 database) {
        super(database);
    }

    protected abstract void bind(f_2 statement, Object item);

    public final void execute(Object item) {
        f_2 stmt = a();
        try {
            bind(stmt, item);
            stmt.E();
        } finally {
            f(stmt);
        }
    }
}
