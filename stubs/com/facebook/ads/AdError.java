/*
 * Part of the stand-in for the Facebook Audience Network SDK (see Ad).
 */
package com.facebook.ads;

public class AdError {
}
