package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network listener: a(ad) loaded, a(ad, error) failed,
 * b(ad) clicked, c(ad) impression.
 */
public interface AdListener {
    void a(Ad ad);

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);
}
