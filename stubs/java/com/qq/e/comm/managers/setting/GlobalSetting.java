// Stand-in for the GDT (Tencent) SDK: global settings.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
