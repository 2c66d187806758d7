package com.app.simplymoney.views;

/** Told when an ImageViewScrollingTop reel stops: the symbol it shows and the reel's id. */
public interface IEventEndTop {
    void eventEndTop(int value, int id);
}
