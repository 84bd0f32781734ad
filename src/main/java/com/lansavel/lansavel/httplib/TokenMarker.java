/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.lansavel.lansavel.httplib;

public interface TokenMarker {
}
