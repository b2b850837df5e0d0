/*
 * Callback through which a music player reports its current playback position as an integer.
 */
package com.prirefen.mousse.musicServer;

public interface Mp3PlayListener {

    public void musicPosition(int position);

}
