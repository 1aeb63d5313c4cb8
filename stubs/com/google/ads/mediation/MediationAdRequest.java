// Stand-in for AdMob's legacy mediation request type (not served by the registries in the
// version this code calls). AdMob is the mediation host and is not served here: ImBanner only
// receives this type.
package com.google.ads.mediation;

public class MediationAdRequest {
}
