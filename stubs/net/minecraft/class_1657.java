// Stand-in of the game's player.
package net.minecraft;

public class class_1657 {
    public final class_1661 inventory = new class_1661();
    public class_1703 field_7512;
    /**
     * Held apart from the inventory, unlike the game's player.
     */
    public class_1799 offhand = class_1799.field_8037;

    public class_1799 method_6079() { return this.offhand; }
    public class_1661 method_31548() { return this.inventory; }
}
