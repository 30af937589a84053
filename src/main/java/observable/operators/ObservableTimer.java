/*
 * Emits the single value 0L and then completes, after the given delay on the given scheduler. The
 * subscriber receives a TimerDisposable first, and the scheduled run is then handed to it. dispose
 * and isDisposed work on whatever Disposable that object currently holds.
 */
package observable.operators;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

/**
 * Signals a 0L after a given time.
 */
public final class ObservableTimer extends Observable<Long> {
    final long delay;
    final TimeUnit unit;
    final Scheduler scheduler;

    public ObservableTimer(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        // onSubscribe comes before scheduling, so the downstream holds the disposable even if the
        // run fires at once.
        observer.onSubscribe(disposable);
        disposable.replace(scheduler.scheduleDirect(disposable, delay, unit));
    }

    static final class TimerDisposable extends AtomicReference<Disposable>
            implements Disposable, Runnable {
        final Observer<? super Long> actual;

        TimerDisposable(Observer<? super Long> actual) {
            this.actual = actual;
        }

        public void replace(Disposable d) {
            DisposableHelper.h(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Only the DISPOSED marker counts as disposed; the EmptyDisposable stored by run does
            // not.
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void run() {
            if (!isDisposed()) {
                actual.onNext(0L);
                // Swaps out the scheduled task before onComplete, so a dispose made from
                // onComplete or later no longer reaches the run that is executing.
                lazySet(EmptyDisposable.INSTANCE);
                actual.onComplete();
            }
        }
    }
}
