package dev.midarix.offhandfix.mixin;

import static net.minecraft.class_1713.field_7790;
import static net.minecraft.class_1713.field_7794;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.Example.click;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.loader.Loader;

class MultiPlayerGameModeMixinTest {
    private static final String[] STACKS = {"torch*60", "torch*10", "stone*5", "air*0"};

    @BeforeAll
    static void launch() throws Exception {
        Loader.launch();
    }

    @Test
    void quickMoveRefillsTheOffhandAndSendsTheChangedSlots() {
        // Slot 0 holds torch*10 and the offhand in slot 3 holds torch*60, so min(10, 64 - 60) = 4
        // torches move, leaving 6 and 64.
        assertEquals("game's click ran: false, inventory changed: true\npacket: {0=>torch*6, 3=>torch*64}\n"
            + "slots: [torch*6, stone*5, air*0, torch*64]\n", click(true, 0, field_7794, 0, STACKS));
        // A drained slot holds the shared empty stack, written "empty".
        assertEquals("game's click ran: false, inventory changed: true\npacket: {0=>empty, 1=>torch*63}\nslots: [empty, torch*63]\n",
            click(true, 0, field_7794, 0, "torch*60", "torch*3"));
    }

    @Test
    void everyOtherClickIsLeftToTheGame() {
        final String unchanged = "game's click ran: true, inventory changed: false\nslots: [torch*10, stone*5, air*0, torch*60]\n";
        assertEquals(unchanged, click(true, 0, field_7790, 0, STACKS));
        // This click uses sync id 1, while the new menu's field_7763 is still 0.
        assertEquals(unchanged, click(true, 1, field_7794, 0, STACKS));
        // With no connection, the client's connection is null.
        assertEquals(unchanged, click(false, 0, field_7794, 0, STACKS));
        // Another item, an empty slot, the offhand's own slot and slots out of range.
        for (final int slot : new int[] {1, 2, 3, -1, 4}) {
            assertEquals(unchanged, click(true, 0, field_7794, slot, STACKS));
        }
        // An empty offhand is never grown.
        assertEquals("game's click ran: true, inventory changed: false\nslots: [torch*10, torch*0]\n",
            click(true, 0, field_7794, 0, "torch*0", "torch*10"));
    }
}
