package com.app.simplymoney.views;

/** Told when an ImageViewScrollingMiddle reel stops: the symbol it shows and the reel's id. */
public interface IEventEndMiddle {
    void eventEndMiddle(int value, int id);
}
