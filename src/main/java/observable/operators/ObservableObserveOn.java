/*
 * Moves an observable's signals onto a scheduler worker. Each subscription gets its own worker,
 * and ObserveOnObserver buffers upstream items in a queue and hands them to the downstream
 * observer from runs on that worker. onNext, onError and onComplete only enqueue an item or set a
 * flag, then call schedule. schedule uses the inherited atomic counter so that at most one drain
 * is queued or running, and any extra signals are counted as missed work. When the upstream offers
 * a fusable queue, items are pulled from it directly instead of being copied. When the downstream
 * asks for async fusion, the drain only wakes the downstream, which then pulls items through poll.
 */
package observable.operators;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.internal.observers.BasicIntQueueDisposable;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableObserveOn<T> extends AbstractObservableWithUpstream<T, T> {
    final Scheduler scheduler;
    /**
     * When true, an upstream error waits until every queued item has been delivered. When false,
     * the error goes out as soon as a drain sees it and pending items are dropped.
     */
    final boolean delayError;
    /**
     * Passed to the queue that onSubscribe creates when no fusion is agreed with the upstream.
     */
    final int bufferSize;

    public ObservableObserveOn(ObservableSource<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Schedulers of this type get no ObserveOnObserver: the observer is subscribed straight to
        // the source, so its signals arrive on whatever thread the source uses.
        if (scheduler instanceof A0.o_2) {
            source.subscribe(observer);
        } else {
            // A fresh worker per subscription keeps each subscriber's signals in order on one
            // worker. The observer disposes the worker on termination or on dispose.
            Scheduler.Worker w = scheduler.createWorker();
            source.subscribe(new ObserveOnObserver<>(observer, w, delayError, bufferSize));

        }
    }

    static final class ObserveOnObserver<T> extends BasicIntQueueDisposable<T> implements Observer<T>, Runnable {
        /**
         * Holds either the upstream's own fused queue (SYNC or ASYNC mode) or a queue created in
         * onSubscribe. It is null until onSubscribe runs.
         */
        s0.g_2<T> queue;

        Disposable upstream;

        /**
         * Written before the volatile done flag is set, so a drain that reads done as true also
         * sees the error.
         */
        Throwable error;
        volatile boolean done;
        /**
         * Set by dispose or just before a terminal signal is delivered. Later drains see it, stop,
         * and clear the queue.
         */
        volatile boolean cancelled;
        /**
         * The fusion mode agreed with the upstream in onSubscribe; it stays at its default when no
         * fusion was agreed.
         */
        int sourceMode;

        /**
         * True once the downstream has asked for async fusion. run then only signals the
         * downstream, which pulls the items through poll.
         */
        boolean outputFused;

        final Observer<? super T> actual;
        final Scheduler.Worker worker;
        final boolean delayError;
        final int bufferSize;

        ObserveOnObserver(Observer<? super T> actual, Scheduler.Worker worker, boolean delayError, int bufferSize) {
            this.actual = actual;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
        }


        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // In ASYNC mode the upstream has already put the item in its own queue, so onNext is
            // only a wake-up and t is not stored.
            if (sourceMode != ASYNC) {
                queue.offer(t);
            }
            schedule();
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal cannot reach the downstream, so the error goes to the
            // global RxJava error handler instead.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            error = t;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                upstream.dispose();
                worker.dispose();

                // The queue is cleared here only when no drain is running; taking the counter from
                // zero also stops any later schedule from starting one. If a drain is active, its
                // checkTerminated sees cancelled and clears the queue. With output fusion, the
                // downstream owns clearing.
                if (!outputFused && getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSubscribe(Disposable d) {
            // Rejects a second onSubscribe, so only the first upstream is kept.
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;
                if (d instanceof s0.b_2) {
                    s0.b_2<T> qd = (s0.b_2<T>) d;

                    // ANY asks for SYNC or ASYNC. BOUNDARY tells the upstream that poll will run
                    // on another thread, which lets it decline fusion if its work must stay on its
                    // own thread.
                    int m = qd.requestFusion(ANY | BOUNDARY);

                    if (m == SYNC) {
                        sourceMode = m;
                        queue = qd;
                        // A SYNC source already holds every value and sends no further signals. So
                        // done is set here and one drain is scheduled at once to empty it.
                        done = true;

                        actual.onSubscribe(this);

                        schedule();
                        return;
                    }
                    if (m == ASYNC) {
                        sourceMode = m;
                        queue = qd;

                        // No drain is scheduled here; the upstream calls onNext whenever its queue
                        // has items.
                        actual.onSubscribe(this);

                        return;
                    }
                }

                // Without fusion, items from onNext are copied into a new queue sized by
                // bufferSize.
                queue = new z0.c_2<>(bufferSize);

                actual.onSubscribe(this);
            }
        }

        @Override
        public T poll() throws Throwable {
            return queue.poll();
        }

        @Override
        public void clear() {
            queue.clear();
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public int requestFusion(int requestedMode) {
            // Only async fusion is offered, because items are handed over on the worker thread. A
            // request without ASYNC gets NONE, and the downstream then receives items through
            // plain onNext calls.
            if ((requestedMode & ASYNC) != 0) {
                outputFused = true;
                return ASYNC;
            }
            return NONE;
        }

        @Override
        public void run() {
            if (outputFused) {
                drainFused();
            } else {
                drainNormal();
            }
        }

        /**
         * Returns true when the drain must stop. Example: done is true with an error and three
         * items still queued. With delayError false, the queue is cleared and onError goes out at
         * once; with delayError true, the same state waits until empty is true. cancelled is set
         * before the observer is called, so a re-entrant dispose or a later drain does nothing.
         */
        boolean checkTerminated(boolean d, boolean empty, Observer<? super T> a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                Throwable ex = error;
                if (delayError) {
                    if (empty) {
                        cancelled = true;
                        if (ex != null) {
                            a.onError(ex);
                        } else {
                            a.onComplete();
                        }
                        worker.dispose();
                        return true;
                    }
                } else {
                    if (ex != null) {
                        cancelled = true;
                        queue.clear();
                        a.onError(ex);
                        worker.dispose();
                        return true;
                    } else if (empty) {
                        cancelled = true;
                        a.onComplete();
                        worker.dispose();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * In the output-fused drain, each pass calls onNext with null, which only tells the
         * downstream to poll this object; the values themselves travel through poll. Once done is
         * seen, the terminal signal follows that final wake-up.
         */
        void drainFused() {
            int missed = 1;

            for (;;) {
                if (cancelled) {
                    return;
                }

                boolean d = done;
                Throwable ex = error;

                // Without delayError, the error overtakes items the downstream has not polled yet.
                if (!delayError && d && ex != null) {
                    cancelled = true;
                    actual.onError(error);
                    worker.dispose();
                    return;
                }

                actual.onNext(null);

                if (d) {
                    cancelled = true;
                    ex = error;
                    if (ex != null) {
                        actual.onError(ex);
                    } else {
                        actual.onComplete();
                    }
                    worker.dispose();
                    return;
                }

                // Subtracts the signals handled in this pass. A nonzero result means schedule was
                // called again meanwhile, so the loop repeats.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * Emits items from a local copy of the queue until it is empty; the counter then decides
         * whether the run stops or goes round again.
         */
        void drainNormal() {
            s0.g_2<T> q = queue;
            Observer<? super T> a = actual;

            int missed = 1;

            for (;;) {

                // Checks before polling, so a cancelled stream, or one whose error must not wait,
                // emits nothing more.
                if (checkTerminated(done, q.isEmpty(), a)) {
                    return;
                }

                for (;;) {

                    // done is read before poll. If it was already true and poll then finds
                    // nothing, no further item can arrive, so terminating is correct.
                    boolean d = done;
                    T v;
                    boolean empty;

                    try {
                        v = q.poll();
                        empty = (v == null);
                    } catch (Throwable ex) {
                        o0.b_2.b(ex);
                        // A failing poll ends the stream: the upstream is disposed, the queue is
                        // dropped, and the error goes downstream instead of the remaining items.
                        cancelled = true;
                        upstream.dispose();
                        q.clear();
                        a.onError(ex);
                        worker.dispose();
                        return;
                    }

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        // If two onNext calls come in during a run, the counter goes from 1 to 3.
                        // At the next empty poll, addAndGet(-1) leaves 2, so the outer loop goes
                        // round again. The following empty poll subtracts 2, reaches 0 and ends
                        // the run.
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                        break;
                    }

                    a.onNext(v);
                }
            }
        }

        void schedule() {
            // Only the call that moves the counter from 0 to 1 schedules a run. Every other call
            // just adds to the count that the running drain works off.
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }
    }
}
