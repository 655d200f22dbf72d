/*
 * A single callback with no arguments and no result, so only the implementer knows which views it
 * updates.
 */
package unnamed;

/**
 * Takes the selected sticker and text out of edit mode.
 */
public interface EditStateListener {
    void clearEditState();
}
