package com.app.simplymoney.views;

/** Told when an ImageViewScrollingBottom reel stops: the symbol it shows and the reel's id. */
public interface IEventEndBottom {
    void eventEndBottom(int value, int id);
}
