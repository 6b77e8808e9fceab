// Stand-in for the ad framework's (com.quaterex) banner setting.
package com.quaterex.core.banner;

import com.quaterex.core.EABaseSetting;

public interface EABannerSetting extends EABaseSetting {
}
