// Stand-in of the game's player inventory.
package net.minecraft;

public class class_1661 {
    public boolean changed;

    /**
     * This sets a flag; the game's inventory instead raises a change counter.
     */
    public void method_5431() { this.changed = true; }
}
