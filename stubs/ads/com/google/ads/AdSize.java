/*
 * Stand-in for the ad SDK's AdSize (an ad service, not rebuilt): only the BANNER constant.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
