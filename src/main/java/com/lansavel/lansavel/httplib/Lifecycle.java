/*
 * Contract with two no-argument, no-result methods: start and stop.
 */
package com.lansavel.lansavel.httplib;

public interface Lifecycle {
    void start();
    void stop();
}
