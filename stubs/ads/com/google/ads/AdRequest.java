/*
 * Stand-in for the ad SDK's AdRequest (an ad service, not rebuilt): an empty request.
 */
package com.google.ads;

public class AdRequest {
}
