// Stand-in for the ad framework's (com.quaterex) BaseEnsureListener: work to run on the main thread.
package com.quaterex.itf;

public interface BaseEnsureListener {
    void ensure();
}
