package unnamed;

/**
 * Stand-in for the Google Mobile Ads listener: a() loaded, b() shown, c() closed.
 */
public interface asx {
    void a();

    void b();

    void c();
}
