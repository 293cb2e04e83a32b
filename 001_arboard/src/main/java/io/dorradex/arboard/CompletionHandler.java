package io.dorradex.arboard;

/**
 * The same type T carries both progress values and the final result.
 */
public interface CompletionHandler<T> {
    /**
     * 返回结果
     *
     * @param retValue 值
     */
    void complete(T retValue);

    /**
     * 无返回值
     */
    void complete();

    /**
     * 进度回调
     * @param retValue 进度值
     */
    void setProgressData(T retValue);
}
