package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network: an ad, as its listeners receive it.
 */
public interface Ad {
}
