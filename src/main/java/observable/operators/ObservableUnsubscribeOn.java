/*
 * Passes signals through unchanged but runs the upstream's dispose on a given scheduler. Disposing
 * marks the wrapper at once, which stops any further onNext or onComplete from reaching the
 * downstream. The real upstream dispose happens later, in a scheduled task.
 */
package observable.operators;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Cancels the upstream's disposable on a specific scheduler.
 */
public final class ObservableUnsubscribeOn<T> extends AbstractObservableWithUpstream<T, T> {
    final Scheduler scheduler;

    public ObservableUnsubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new UnsubscribeObserver<>(observer, scheduler));
    }

    /**
     * The inherited boolean is the disposed flag; it only ever changes from false to true.
     */
    static final class UnsubscribeObserver<T> extends AtomicBoolean implements Observer<T>, Disposable {
        final Observer<? super T> actual;
        final Scheduler scheduler;
        Disposable upstream;

        UnsubscribeObserver(Observer<? super T> actual, Scheduler scheduler) {
            this.actual = actual;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                actual.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T next) {
            // Between dispose and the scheduled upstream dispose, the upstream may still emit;
            // those items are dropped here.
            if (get()) {
                return;
            }
            actual.onNext(next);
        }

        @Override
        public void onError(Throwable ex) {
            if (get()) {
                // After dispose the error cannot go downstream, so it is routed to the global
                // RxJava error handler.
                RxJavaPlugins.onError(ex);
                return;
            }
            actual.onError(ex);
        }

        @Override
        public void onComplete() {
            if (!get()) {
                actual.onComplete();
            }
        }

        @Override
        public void dispose() {
            // compareAndSet makes only the first dispose call schedule the task; repeated calls do
            // nothing.
            if (compareAndSet(false, true)) {
                scheduler.scheduleDirect(new DisposeTask());
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }

        final class DisposeTask implements Runnable {
            @Override
            public void run() {
                // Runs on the scheduler. upstream was set in onSubscribe, which ran before the
                // downstream ever received this disposable.
                upstream.dispose();
            }
        }
    }
}
