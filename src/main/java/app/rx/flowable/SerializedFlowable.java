/*
 * Abstract base whose serialized() wraps an instance in SerializedSubscriber, and returns an
 * instance that already is one as it is, so wrappers never nest.
 */
package app.rx.flowable;

import A1.a_2;
import A1.b_2;
import k0.f_2;
import k0.i_2;

/**
 * SerializedFlowable 是一个既可以被订阅、又可以作为订阅者接收事件的抽象类
 */
public abstract class SerializedFlowable extends f_2 implements b_2, a_2, i_2 {

    /**
     * 返回一个保证对下游的调用不会并发发生的包装对象；如果当前对象已经是这种包装对象，则直接返回自身
     */
    public final SerializedFlowable serialized() {
        return this instanceof SerializedSubscriber ? this : new SerializedSubscriber(this);
    }

}
