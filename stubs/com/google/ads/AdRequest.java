// Stand-in for the AdMob SDK's AdRequest: carries nothing, as the stand-in AdView loads no ad.
package com.google.ads;

/**
 * The SDK's request also carries options such as keywords or a test mode, which this stub lacks.
 */
public class AdRequest {
}
