/*
 * Declares a public class with no members.
 */
package com.prirefen.mousse.view;

public class AbilityView4SurfaceView {

}
