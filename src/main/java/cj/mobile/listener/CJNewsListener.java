/*
 * Receives only failures, as a code and a message.
 */
package cj.mobile.listener;

public interface CJNewsListener {
    void onError(String code, String message);
}
