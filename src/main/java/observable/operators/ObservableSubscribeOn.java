/*
 * Moves the act of subscribing to the source onto a scheduler. The downstream gets its Disposable
 * at once on the caller's thread, and a scheduled task later subscribes the source with that same
 * wrapper. The wrapper forwards every signal unchanged and keeps two disposables: the scheduled
 * task in its own reference slot, and the upstream's in a separate one. dispose can therefore
 * reach a subscription whether or not it has started yet.
 */
package observable.operators;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * Subscribes Observers on the specified Scheduler
 */
public final class ObservableSubscribeOn<T> extends AbstractObservableWithUpstream<T, T> {

    final Scheduler scheduler;

    public ObservableSubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);

        // onSubscribe runs before scheduling, so the downstream can dispose even before the task
        // has run.
        observer.onSubscribe(parent);

        parent.setDisposable(scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    static final class SubscribeOnObserver<T>
            extends AtomicReference<Disposable>
            implements Observer<T>, Disposable {

        final Observer<? super T> actual;

        /**
         * Receives the upstream's Disposable once the scheduled subscription reaches onSubscribe.
         * It is kept apart from the task slot held by this object itself.
         */
        final AtomicReference<Disposable> upstream;

        SubscribeOnObserver(Observer<? super T> actual) {
            this.actual = actual;
            this.upstream = new AtomicReference<>();
        }

        @Override
        public void dispose() {
            // Disposes both slots: the upstream's, and the task's, which may not have run yet.
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reports only the task slot, which dispose always marks.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable s) {
            DisposableHelper.g(this.upstream, s);
        }

        @Override
        public void onNext(T next) {
            actual.onNext(next);
        }

        @Override
        public void onError(Throwable ex) {
            actual.onError(ex);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }

        void setDisposable(Disposable d) {
            DisposableHelper.g(this, d);
        }
    }

    /**
     * An inner class, so it can reach the outer source. It runs on the scheduler and subscribes
     * the source with the shared wrapper.
     */
    final class SubscribeTask implements Runnable {
        private final SubscribeOnObserver<T> parent;

        SubscribeTask(SubscribeOnObserver<T> parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            source.subscribe(parent);
        }
    }
}
