/*
 * Records typed argument bindings for a SQL query in parallel arrays indexed from 1, then replays
 * them onto another statement through a(). Instances are pooled in a shared TreeMap keyed by
 * capacity. acquire takes the smallest pooled instance whose capacity is at least the request, or
 * builds a new one, and calls init in either case. release puts the instance back and trims the
 * pool.
 */
package app.db;

import S.d_2;
import S.e_2;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CompiledStatement implements e_2, d_2 {
    /**
     * Guarded by its own monitor. It holds one instance per capacity key, so put in release
     * replaces any pooled instance with the same capacity.
     */
    static final TreeMap<Integer, CompiledStatement> statementPool = new TreeMap<>();

    // per-argument type codes: 1 null, 2 long, 3 double, 4 string, 5 blob
    private final int[] types;

    final long[] longs;

    final double[] doubles;

    final String[] strings;

    final byte[][] blobs;

    private volatile String sql;

    final int capacity;

    int argCount;

    /**
     * The arrays get capacity+1 slots so that 1-based indexes up to capacity fit; slot 0 is never
     * written.
     */
    private CompiledStatement(int capacity) {
        this.capacity = capacity;
        this.types = new int[capacity + 1];
        this.longs = new long[capacity + 1];
        this.doubles = new double[capacity + 1];
        this.strings = new String[capacity + 1];
        this.blobs = new byte[capacity + 1][];
    }

    public static CompiledStatement acquire(String query, int capacity) {
        synchronized (statementPool) {
            // Example: with pooled capacities 4 and 8, a request for 5 returns the 8 instance. Its
            // argCount is then 5, so a() replays only indexes 1 to 5.
            Map.Entry<Integer, CompiledStatement> entry = statementPool.ceilingEntry(capacity);
            if (entry != null) {
                statementPool.remove(entry.getKey());
                CompiledStatement statement = entry.getValue();
                statement.init(query, capacity);
                return statement;
            }
        }

        CompiledStatement result = new CompiledStatement(capacity);
        result.init(query, capacity);
        return result;
    }

    // Shrinks the pool to 10 entries once it holds more than 15, dropping the largest
    private static void trimCache() {
        if (statementPool.size() > 15) {
            int size = statementPool.size();
            int removeCount = size - 10;
            // Walks from the largest key down, so the biggest instances are dropped first. With 16
            // entries, 6 are removed and 10 remain.
            Iterator<Integer> iterator = statementPool.descendingKeySet().iterator();
            while (removeCount > 0) {
                iterator.next();
                iterator.remove();
                --removeCount;
            }
        }
    }

    @Override
    public void a(d_2 statement) {
        // Stops at argCount, not capacity. A type code of 0 matches no case and binds nothing.
        // init does not reset types, so a slot keeps its last code until it is set again.
        for (int i = 1; i <= argCount; ++i) {
            switch (types[i]) {
                case 1:
                    statement.x(i);
                    break;
                case 2:
                    statement.m(i, longs[i]);
                    break;
                case 3:
                    statement.y(i, doubles[i]);
                    break;
                case 4:
                    statement.l(i, strings[i]);
                    break;
                case 5:
                    statement.w(i, blobs[i]);
                    break;
            }
        }
    }

    @Override
    public String b() {
        // Returns the query stored by the latest init.
        return sql;
    }

    @Override
    public void close() {
    }

    void init(String query, int capacity) {
        this.sql = query;
        // argCount takes the requested capacity, which can be smaller than this instance's own
        // capacity.
        this.argCount = capacity;
    }

    @Override
    public void l(int index, String value) {
        types[index] = 4;
        strings[index] = value;
    }

    @Override
    public void m(int index, long value) {
        types[index] = 2;
        longs[index] = value;
    }

    public void release() {
        synchronized (statementPool) {
            // Keyed by this instance's own capacity, not by the argCount it was acquired with.
            statementPool.put(capacity, this);
            trimCache();
        }
    }

    @Override
    public void w(int index, byte[] value) {
        types[index] = 5;
        blobs[index] = value;
    }

    @Override
    public void x(int index) {
        // Only the type code changes; values left in the other arrays at this index are ignored by
        // a().
        types[index] = 1;
    }

    @Override
    public void y(int index, double value) {
        types[index] = 3;
        doubles[index] = value;
    }
}
