// Stand-in of the game's container-click packet.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

public record class_2813(int syncId, int stateId, short slot, byte button, class_1713 clickType, class_1799 carried,
    Int2ObjectMap<class_1799> changedSlots) {
}
