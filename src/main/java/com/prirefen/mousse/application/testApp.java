/*
 * An empty Application subclass that adds no behaviour of its own.
 */
package com.prirefen.mousse.application;

import android.app.Application;

public class testApp extends Application {
}
