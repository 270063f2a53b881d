/*
 * Works out and performs a move of items from a source stack into the offhand stack, filling the
 * offhand only up to the room left below its method_7914 limit. refillOffhand changes both stacks
 * in place.
 */
package dev.midarix.offhandfix;

import net.minecraft.class_1799;

public final class OffhandRefill {
    public static int calculateTransferAmount(class_1799 offhandStack, class_1799 sourceStack) {
        // An empty offhand is the shared empty stack, which must never grow in place, and a click on
        // the offhand's own slot stays the game's.
        if (offhandStack.method_7960() || sourceStack.method_7960() || offhandStack == sourceStack
            || !class_1799.method_31577(offhandStack, sourceStack)) {
            return 0;
        }
        // With an offhand of 10 out of 64 and a source of 60, this gives min(60, 64 - 10) = 54.
        return Math.min(sourceStack.method_7947(), offhandStack.method_7914() - offhandStack.method_7947());
    }

    public static void refillOffhand(class_1799 offhandStack, class_1799 sourceStack) {
        final int amount = calculateTransferAmount(offhandStack, sourceStack);
        offhandStack.method_7933(amount);
        sourceStack.method_7934(amount);
    }
}
