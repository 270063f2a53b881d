// Stand-in of the player: launches the loader stand-in, connects the client, opens a menu and shift-clicks
// a slot. Arguments: <clicked slot> <offhand stack> <stack>..., a stack written item*count.
package standin;

import java.util.Arrays;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2813;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_636;

import standin.loader.Loader;

public final class Example {
    public static void main(String[] args) throws Exception {
        Loader.launch();
        System.out.print(click(true, 0, class_1713.field_7794, Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length)));
    }

    // The offhand stack comes first and is the menu's last slot, as in the inventory menu.
    public static String click(boolean connected, int syncId, class_1713 clickType, int slot, String... stacks) {
        final class_634 connection = new class_634();
        class_310.method_1551().connection = connected ? connection : null;
        final class_1657 player = new class_1657();
        player.field_7512 = new class_1703();
        for (int index = 1; index <= stacks.length; index++) {
            final String[] parts = stacks[index % stacks.length].split("\\*");
            player.offhand = new class_1799(parts[0], Integer.parseInt(parts[1]));
            player.field_7512.field_7761.add(new class_1735(player.offhand));
        }
        final class_636 gameMode = new class_636();
        gameMode.clickSlot(syncId, slot, 0, clickType, player);
        String report = "game's click ran: " + gameMode.clicked + ", inventory changed: " + player.inventory.changed + "\n";
        for (final class_2813 packet : connection.sent) {
            report += "packet: " + packet.changedSlots() + "\n";
        }
        return report + "slots: " + player.field_7512.field_7761 + "\n";
    }
}
