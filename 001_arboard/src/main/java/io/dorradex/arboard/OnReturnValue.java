/*
 * Single-method callback that receives one value of type T.
 */
package io.dorradex.arboard;

public interface OnReturnValue<T> {
    void onValue(T values);
}
