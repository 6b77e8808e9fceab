/*
 * Reports the outcome of SDK initialisation: success, or failure with a message.
 */
package cj.mobile.listener;

public interface CJInitListener {
    void initFailed(String message);
    void initSuccess();
}
