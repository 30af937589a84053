/*
 * Queries run on the subscribing thread, where Room uses the database's executor; a null result
 * errors here, where Room skips it.
 */
package androidx.room.rxjava3;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stand-in for androidx.room:room-rxjava3 (not served): the one member PrinterAttrDao_Impl calls.
 * The observable runs the query on subscribe and again after each change of the named tables,
 * as Room's InvalidationTracker reports it, one query at a time.
 */
public final class RxRoom {

    private RxRoom() {
    }

    public static <T> Observable<T> createObservable(RoomDatabase database, boolean inTransaction,
            String[] tableNames, Callable<T> callable) {
        return Observable.<Object>create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(tableNames);
        }).serialize().map(changed -> inTransaction ? database.runInTransaction(callable) : callable.call());
    }
}
