// Stand-in for the Audience Network SDK (not served by the registries in the version this code
// calls): an ad, as its listeners receive it.
package com.facebook.ads;

public interface Ad {
}
