// Stand-in for the Facebook ads SDK: an ad, handed to its listener.
package com.facebook.ads;

public interface Ad {
}
