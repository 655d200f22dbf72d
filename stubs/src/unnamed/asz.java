package unnamed;

/**
 * Stand-in for the Google Mobile Ads request, built by asz.a's a().
 */
public class asz {

    public static class a {
        public asz a() {
            return new asz();
        }
    }
}
