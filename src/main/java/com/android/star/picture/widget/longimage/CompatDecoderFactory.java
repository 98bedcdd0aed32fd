/*
 * A generic decoder factory that keeps one class object and builds a fresh instance of it through
 * reflection each time one is asked for.
 */
package com.android.star.picture.widget.longimage;

/**
 *  兼容的解码器工厂
 */
public class CompatDecoderFactory<T> implements DecoderFactory<T> {

    private Class<? extends T> decoderClass;

    /**
     * 构造函数传入解码器
     */
    public CompatDecoderFactory(Class<? extends T> decoderClass) {
        this.decoderClass = decoderClass;
    }

    /**
     * 返回解码器
     */
    @Override
    public T createInstance() throws IllegalAccessException, InstantiationException {
        // The class needs an accessible no-argument constructor; any reflection failure goes to
        // the caller as the declared exceptions.
        return decoderClass.newInstance();
    }
}
