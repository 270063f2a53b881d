// Stand-in of the game's item stack; item names the item with its components, and all stack to 64.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799("air", 0);
    public final String item;
    public int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * An air stack with a count above zero counts as filled here, while the game's stack also
     * treats the air item as empty.
     */
    public boolean method_7960() { return this == field_8037 || this.count <= 0; }
    public int method_7947() { return this.count; }
    public int method_7914() { return 64; }
    public void method_7933(int amount) { this.count += amount; }
    public void method_7934(int amount) { this.count -= amount; }
    public class_1799 method_7972() { return this.method_7960() ? field_8037 : new class_1799(this.item, this.count); }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7960() ? b.method_7960() : method_31577(a, b) && a.count == b.count;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) { return a.item.equals(b.item); }

    // Only the shared empty stack is written "empty".
    @Override
    public String toString() { return this == field_8037 ? "empty" : this.item + "*" + this.count; }
}
