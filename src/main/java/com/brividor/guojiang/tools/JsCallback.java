/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.brividor.guojiang.tools;

public interface JsCallback {
}
