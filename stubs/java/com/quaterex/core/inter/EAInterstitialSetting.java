// Stand-in for the ad framework's (com.quaterex) interstitial setting.
package com.quaterex.core.inter;

import com.quaterex.core.EABaseSetting;

public interface EAInterstitialSetting extends EABaseSetting {
}
