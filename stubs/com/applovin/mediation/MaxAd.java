// Stand-in for AppLovin MAX (com.applovin.mediation.MaxAd): none is ever delivered here.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
