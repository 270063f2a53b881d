/*
 * Intercepts the clickSlot call before it runs and, for one action type, does the offhand refill
 * on the client instead. It proceeds only when OffhandRefill reports a positive transfer amount
 * from the clicked slot's stack into the offhand stack. It then copies every menu stack, performs
 * the refill, diffs the menu against those copies, sends one packet listing the changed slots, and
 * cancels the original call. Any failed check returns early so the original method runs untouched.
 */
package dev.midarix.offhandfix.mixin;

import dev.midarix.offhandfix.OffhandRefill;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2813;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
abstract class MultiPlayerGameModeMixin {
    @Inject(method = "clickSlot", at = @At("HEAD"), cancellable = true)
    private void offhandfix$mirrorQuickMoveRefillLocally(
        int syncId,
        int slotId,
        int button,
        class_1713 actionType,
        class_1657 player,
        CallbackInfo ci
    ) {
        // Only field_7794 is intercepted; every other action type goes through the original
        // clickSlot.
        if (actionType != class_1713.field_7794) {
            return;
        }

        final class_1703 menu = player.field_7512;
        // Clicks for another menu id, or with a negative or out-of-range slot index, are left to
        // the original method.
        if (syncId != menu.field_7763 || slotId < 0 || slotId >= menu.field_7761.size()) {
            return;
        }

        final class_1735 clickedSlot = menu.method_7611(slotId);
        if (!clickedSlot.method_7681()) {
            return;
        }

        final class_1799 sourceStack = clickedSlot.method_7677();
        final class_1799 offhandStack = player.method_6079();
        // Let vanilla handle the click when no refill would occur.
        if (OffhandRefill.calculateTransferAmount(offhandStack, sourceStack) <= 0) {
            return;
        }

        final class_310 minecraft = class_310.method_1551();
        final class_634 connection = minecraft.method_1562();
        // This check comes before any stack is changed, so a missing connection never leaves a
        // local refill unsent.
        if (connection == null) {
            return;
        }

        // The snapshot must be taken before refillOffhand changes the stacks, or the later diff
        // would find no changes.
        final List<class_1799> previousStacks = this.snapshotStacks(menu);
        OffhandRefill.refillOffhand(offhandStack, sourceStack);

        // An emptied source slot gets field_8037 set into it; otherwise method_7668 is called on
        // the slot.
        if (sourceStack.method_7960()) {
            clickedSlot.method_48931(class_1799.field_8037);
        } else {
            clickedSlot.method_7668();
        }
        player.method_31548().method_5431();

        final Int2ObjectMap<class_1799> changedStacks = this.collectChangedStacks(menu, previousStacks);
        connection.method_2883(new class_2813(
            syncId,
            menu.method_37421(),
            (short) slotId,
            (byte) button,
            actionType,
            menu.method_34255().method_7972(),
            changedStacks
        ));
        // Cancelling stops the original clickSlot, so the click is not handled a second time.
        ci.cancel();
    }
    /**
     * List position equals slot index, which collectChangedStacks relies on.
     */
    private List<class_1799> snapshotStacks(class_1703 menu) {
        final List<class_1799> snapshot = new ArrayList<>(menu.field_7761.size());
        for (final class_1735 slot : menu.field_7761) {
            snapshot.add(slot.method_7677().method_7972());
        }
        return snapshot;
    }

    /**
     * Requires a snapshot from this same menu with the same slot count. If only slot 12 differs,
     * the map holds the single key 12.
     */
    private Int2ObjectMap<class_1799> collectChangedStacks(class_1703 menu, List<class_1799> previousStacks) {
        final Int2ObjectOpenHashMap<class_1799> map = new Int2ObjectOpenHashMap<>();
        for (int index = 0; index < menu.field_7761.size(); index++) {
            final class_1799 previous = previousStacks.get(index);
            final class_1799 current = menu.method_7611(index).method_7677();
            if (!class_1799.method_7973(previous, current)) {
                map.put(index, current.method_7972());
            }
        }
        return map;
    }
}
