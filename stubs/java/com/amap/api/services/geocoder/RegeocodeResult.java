/** Stand-in for AMap search (not served): a reverse lookup's result; none is ever made. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private RegeocodeResult() {
    }
}
