// Stand-in for the Hailiang (qm) SDK: the class whose presence the project probes.
package com.hailiang.advlib.core;

public class QMConfig {
}
