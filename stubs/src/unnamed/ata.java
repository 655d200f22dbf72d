package unnamed;

/**
 * Stand-in for the Google Mobile Ads ad size, in dp.
 */
public class ata {
    final int width;
    final int height;

    public ata(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
