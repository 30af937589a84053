/*
 * Lets several threads call d, g, a and b while downstream receives at most one call at a time.
 * Under the lock, the first caller sets emitting and forwards its event directly, and callers that
 * arrive meanwhile hand their event to queue and return. After forwarding d or g, the emitting
 * caller runs drainQueue, which replays whatever was queued and clears emitting only once it finds
 * queue null. done is volatile, so a first read outside the lock can return early, and it is
 * checked again inside the lock.
 */
package app.rx.flowable;

import A1.b_2;
import A1.c_2;
import D0.a_2;
import D0.g_2;

// 定义一个名为SerializedSubscriber的类，继承自SerializedFlowable
final class SerializedSubscriber extends SerializedFlowable {

    // 被包装的下游对象
    final SerializedFlowable downstream;

    // 定义一个boolean类型的变量emitting，用于表示当前是否正在发射
    boolean emitting;
    // 定义一个队列变量queue，用于存储待发射的元素
    a_2 queue;
    // 定义一个boolean类型的变量done，用于表示当前是否已经终止
    volatile boolean done;

    // 定义一个构造函数，传入一个SerializedFlowable类型的变量actual，用于初始化downstream变量
    SerializedSubscriber(SerializedFlowable actual) {
        this.downstream = actual;
    }

    // 循环取出队列中积压的事件并交给下游，队列为空时结束发射状态
    void drainQueue() {
        for (;;) {
            a_2 q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                // Taking the whole queue and nulling it under the lock lets q.a(downstream) run
                // outside the lock; events that arrive meanwhile start a new queue, which the next
                // pass of the loop picks up.
                queue = null;
            }

            q.a(downstream);
        }
    }

    // 完成通知
    @Override
    public void a() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            // When a() or b() forwards directly, emitting stays true and no drain follows; since
            // done is now true, a later d returns at once, g cancels its argument and b goes to
            // E0.a_2.o, so nothing further reaches the queue.
            if (!emitting) {
                emitting = true;
            } else {
                a_2 q = queue;
                if (q == null) {
                    q = new a_2(4);
                    queue = q;
                }
                q.b(g_2.b());
                return;
            }
        }

        downstream.a();
    }

    // 错误通知
    @Override
    public void b(Throwable t) {
        if (done) {
            E0.a_2.o(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (!emitting) {
                    reportError = false;
                    emitting = true;
                } else {
                    a_2 q = queue;
                    if (q == null) {
                        q = new a_2(4);
                        queue = q;
                    }
                    q.c(g_2.c(t));
                    return;
                }
            }
        }

        if (reportError) {
            E0.a_2.o(t);
            return;
        }

        downstream.b(t);
    }

    // 数据通知
    @Override
    public void d(Object t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                a_2 q = queue;
                if (q == null) {
                    q = new a_2(4);
                    queue = q;
                }
                q.b(g_2.d(t));
                return;
            }
            emitting = true;
        }

        downstream.d(t);

        drainQueue();
    }

    // 订阅通知
    @Override
    public void g(c_2 s) {

        boolean cancel;
        if (done) {
            // A g call that finds done set, either before or inside the lock, cancels s instead of
            // passing it on.
            cancel = true;
        } else {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else
                if (emitting) {
                    a_2 q = queue;
                    if (q == null) {
                        q = new a_2(4);
                        queue = q;
                    }
                    q.b(g_2.e(s));
                    return;
                } else {
                    emitting = true;
                    cancel = false;
                }
            }
        }

        if (cancel) {
            s.cancel();
        } else {
            downstream.g(s);

            drainQueue();
        }
    }

    // 将订阅者交给下游对象订阅
    @Override
    protected void w(b_2 s) {
        downstream.c(s);
    }

}
