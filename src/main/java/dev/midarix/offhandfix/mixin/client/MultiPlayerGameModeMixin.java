/*
 * Takes over a shift-click on the client when OffhandRefill reports that items can move from the
 * clicked slot into the offhand stack. It copies every slot's stack, applies the refill locally,
 * then compares the slots against those copies. It sends one click packet that carries only the
 * slots that differ, and cancels the vanilla handling. The copies must be taken before the refill,
 * because the comparison depends on them.
 */
package dev.midarix.offhandfix.mixin.client;

import dev.midarix.offhandfix.OffhandRefill;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPlayerGameMode.class)
abstract class MultiPlayerGameModeMixin {
    // Applies the offhand refill on the client and sends the resulting slot changes instead of the vanilla quick move.
    @Inject(method = "handleInventoryMouseClick", at = @At("HEAD"), cancellable = true)
    private void offhandFix$mirrorQuickMoveRefillLocally(
        int containerId,
        int slotId,
        int button,
        ClickType clickType,
        Player player,
        CallbackInfo ci
    ) {
        // Only QUICK_MOVE clicks are handled here; every other click type goes on to the vanilla
        // code untouched.
        if (clickType != ClickType.QUICK_MOVE) {
            return;
        }

        AbstractContainerMenu menu = player.f_36096_;
        // Rejects clicks for another container id and slot indexes outside the slot list,
        // including negative ones, which would otherwise make get throw.
        if (containerId != menu.f_38840_ || slotId < 0 || slotId >= menu.f_38839_.size()) {
            return;
        }

        Slot sourceSlot = menu.f_38839_.get(slotId);
        if (!sourceSlot.m_6657_()) {
            return;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack offhandStack = player.m_21206_();
        // A transfer amount of zero or less means nothing would move, so the vanilla quick move
        // runs instead.
        if (OffhandRefill.calculateTransferAmount(offhandStack, sourceStack) <= 0) {
            return;
        }

        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        // Without a connection the packet could not be sent, so the click is left to vanilla
        // before any stack is changed.
        if (connection == null) {
            return;
        }

        // Taken before the refill so that the later comparison sees every change the refill and
        // the slot updates make.
        List<ItemStack> previousStacks = offhandFix$snapshotStacks(menu);
        OffhandRefill.refillOffhand(offhandStack, sourceStack);
        if (sourceStack.m_41619_()) {
            sourceSlot.m_269060_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }
        player.m_150109_().m_6596_();

        Int2ObjectMap<ItemStack> changedStacks = offhandFix$collectChangedStacks(menu, previousStacks);
        // Reuses the click's own container id, slot, button and click type, so only the
        // changed-stack map differs from what vanilla would send.
        connection.m_104955_(new ServerboundContainerClickPacket(
            containerId,
            menu.m_182424_(),
            slotId,
            button,
            clickType,
            menu.m_142621_().m_41777_(),
            changedStacks
        ));
        // Cancelling keeps vanilla from running its own quick move on slots that are already
        // updated.
        ci.cancel();
    }

    private List<ItemStack> offhandFix$snapshotStacks(AbstractContainerMenu menu) {
        List<ItemStack> snapshot = new ArrayList<>(menu.f_38839_.size());
        for (Slot slot : menu.f_38839_) {
            // Each stack is copied so that later edits to the live stacks cannot alter the
            // snapshot; list index i matches slot index i.
            snapshot.add(slot.m_7993_().m_41777_());
        }
        return snapshot;
    }

    private Int2ObjectMap<ItemStack> offhandFix$collectChangedStacks(AbstractContainerMenu menu, List<ItemStack> previousStacks) {
        Int2ObjectMap<ItemStack> changedStacks = new Int2ObjectOpenHashMap<>();
        // Assumes the slot list has the same size and order as when the snapshot was taken.
        for (int index = 0; index < menu.f_38839_.size(); index++) {
            ItemStack previous = previousStacks.get(index);
            ItemStack current = menu.f_38839_.get(index).m_7993_();
            // Only indexes where m_41728_ reports false go into the map, each with a copy of the
            // current stack, so untouched slots are not sent.
            if (!ItemStack.m_41728_(previous, current)) {
                changedStacks.put(index, current.m_41777_());
            }
        }
        return changedStacks;
    }
}
