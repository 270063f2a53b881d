// Stand-in of the game's open menu.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public int field_7763;
    public int stateId;
    public class_1799 carried = class_1799.field_8037;

    public class_1735 method_7611(int index) { return this.field_7761.get(index); }
    public int method_37421() { return this.stateId; }
    public class_1799 method_34255() { return this.carried; }
}
