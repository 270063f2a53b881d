// Stand-in of the game's menu slot; nothing here keeps track of changed slots.
package net.minecraft;

public class class_1735 {
    public class_1799 stack;

    public class_1735(class_1799 stack) { this.stack = stack; }

    public boolean method_7681() { return !this.stack.method_7960(); }
    public class_1799 method_7677() { return this.stack; }
    public void method_48931(class_1799 stack) { this.stack = stack; }
    /**
     * This does nothing here; the game's slot marks its inventory dirty.
     */
    public void method_7668() { }

    @Override
    public String toString() { return this.stack.toString(); }
}
