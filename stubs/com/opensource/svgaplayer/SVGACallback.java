package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player's SVGACallback (com.opensource.svgaplayer is a renderer not served
 * by a registry): told by SVGAImageView about its animation.
 */
public interface SVGACallback {

    void onFinished();

    void onStep(int frame, double percentage);

    void onRepeat();
}
