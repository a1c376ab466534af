/*
 * Stand-in for the zoomable photo view library's matrix change listener (the library is not
 * served here): a() is called whenever the photo's matrix changes.
 */
package com.github.chrisbanes.photoview;

public interface d {
    void a();
}
