package com.android.star.picture.widget.longimage;

/**
 *  一个解码器工厂接口
 */
public interface DecoderFactory<T> {

    /**
     * 返回解码器
     */
    T createInstance() throws IllegalAccessException, InstantiationException;

}
