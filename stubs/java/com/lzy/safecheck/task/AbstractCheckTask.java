// Stand-in for the safe-check library's (com.lzy.safecheck) AbstractCheckTask: one security check run on an activity.
package com.lzy.safecheck.task;

import androidx.fragment.app.FragmentActivity;

public abstract class AbstractCheckTask {
    protected FragmentActivity mActivity;

    public AbstractCheckTask(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /** True when the check finds the risk it looks for. */
    protected abstract boolean check();
}
