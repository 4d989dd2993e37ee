/*
 * Base class for Retrofit callbacks that registers itself with CallbackManager under a container
 * as soon as it is constructed. When a response arrives, success or failure runs the subclass hook
 * only while this callback is still registered. After the hook it calls clean, which by default
 * unregisters the callback, so a later delivery to the same instance is ignored. Unregistering the
 * whole container before the response arrives stops the hooks from running at all.
 */
package com.lansatec.dafenba.service;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 这个CallbackWrapper，用于与{@link CallbackManager}协同工作
 *
 *
 */

/**
 * <pre>
 *  原理：
 *  在实现类中，我们除了可以看到这个Callback需要复写success和failure外，我们将看不到其他。
 *  这种方式使实现类中的代码变得干净。再加上统一的处理逻辑，我们的Retrofit而变得优美简洁。
 *
 *  如何做到相应的处理？参看success和clean()
 *
 *
 * <pre/>
 *
 * @param <T>
 */
public abstract class CallbackWrapper<T> implements Callback<T> {

    /**
     * @param container 在实际使用中我们一般把container写成Service
     */
    public CallbackWrapper(Object container) {
        // Registration happens in the constructor, so every instance is tracked from creation; a
        // null container fails here with NullPointerException from CallbackManager's key building.
        CallbackManager.getInstance().registerCallback(container, this);
    }

    /**
     * 如果回调代码中，你也你想取消进程内引用变量，或者动画，停止线程等等操作，
     * 请在{@link CallbackWrapper#onFailed(retrofit.RetrofitError)} 和
     * {@link  CallbackWrapper#onSuccess(Object, retrofit.client.Response)}中修改防止未取消而调用{@link CallbackWrapper#success} or
     * {@link CallbackWrapper#failure} 就行了
     *
     * @param t        数据源
     * @param response 请求响应体
     */
    @Override
    public void success(T t, Response response) {
        // The hook runs before clean, so it still sees itself as registered; if onSuccess throws,
        // clean is not reached and the callback stays registered.
        if (!CallbackManager.getInstance().isUnRegistered(this)) {
            onSuccess(t, response);
            clean();
        }
    }

    /**
     * Mirrors success: the hook runs only while the callback is registered, and cleanup follows
     * it.
     */
    @Override
    public void failure(RetrofitError error) {
        if (!CallbackManager.getInstance().isUnRegistered(this)) {
            onFailed(error);
            clean();
        }
    }

    /**
     * Called for a failed request only while this callback is still registered.
     */
    public abstract void onFailed(RetrofitError error);

    public abstract void onSuccess(T t, Response response);

    /**
     * 概述：如果不需要实时取消，请重写此方法
     * <p/>
     * 由于每次创建容器(Service)的时候，我们都需要注册一个{@link Callback}。
     * 不过在回调中，我们也需要去解绑Callback，否则会随着回调的不断创建而导致内存的不断
     * 累积。
     * <p/>
     * 所以我们在每次成功或失败的回调中都会调用该方法。但是有时候我们并不需要在回调中处理Callback的
     * 注销，比如我们需要在Activity退出时调用{@link com.lansatec.dafenba.service.CallbackManager#unregister(Object)} 手动退出。
     * 或者在回调onFailed的时候我们不想解绑（虽然这么做并不优雅）。我们可以重写该方法，使
     * 该方法为空。但是不保证资源的真正释放，调用{@link com.lansatec.dafenba.service.CallbackManager#unregister(Object)} 是一个
     * 好习惯
     */
    public void clean() {
        // Because this is a CallbackWrapper, the overload that removes one callback key is chosen,
        // not the one that drops the whole container.
        CallbackManager.getInstance().unregister(this);
    }
}
