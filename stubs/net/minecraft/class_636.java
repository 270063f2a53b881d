// Stand-in of the game's interaction manager, which the mixin changes; its own click only records that it ran.
package net.minecraft;

public class class_636 {
    public boolean clicked;

    public void clickSlot(int syncId, int slotId, int button, class_1713 clickType, class_1657 player) {
        this.clicked = true;
    }
}
