// Stand-in for Minecraft.
package net.minecraft.client;

public class KeyMapping {
    private final int key;
    private boolean down;
    private int clickCount;

    /**
     * Name and category are dropped; Minecraft registers each mapping by name.
     */
    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
