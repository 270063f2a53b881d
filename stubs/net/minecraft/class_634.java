// Stand-in of the game's client connection: it keeps what it sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    public final List<class_2813> sent = new ArrayList<>();

    public void method_2883(class_2813 packet) { this.sent.add(packet); }
}
