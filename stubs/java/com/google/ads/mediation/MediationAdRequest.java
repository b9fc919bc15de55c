/*
 * Stand-in for the old ads SDK's mediation API (not served): the ad request handed to an adapter.
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
