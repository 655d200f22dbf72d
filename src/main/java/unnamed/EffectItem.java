/*
 * Pairs a display name with a drawable resource id. Neither value changes after construction,
 * since there are no setters.
 */
package unnamed;

/**
 * One entry of the effect list: its name and the drawable shown as its thumbnail.
 */
public class EffectItem {
    private String name;
    private int drawableId;

    public EffectItem(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
