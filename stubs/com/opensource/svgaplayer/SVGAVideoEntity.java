package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player's SVGAVideoEntity (com.opensource.svgaplayer is a renderer not
 * served by a registry): a movie that SVGAParser has read. The stand-in draws no frames, so it
 * keeps nothing of the movie.
 */
public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
