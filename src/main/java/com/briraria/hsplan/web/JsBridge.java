/*
 * Marker for bridge objects that also receive forwarded activity results.
 */
package com.briraria.hsplan.web;

public interface JsBridge extends ActivityResultListener {

}
