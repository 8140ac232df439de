/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not served here: only what
 * this app calls. There is no ad network, so no ad ever loads.
 */
package com.facebook.ads;

public interface Ad {
}
