// Stand-in of the game's click types: the plain pick-up and the shift-click quick move.
package net.minecraft;

/**
 * There are only pick-up and quick move here; the game also has swap, clone, throw and other click
 * types.
 */
public enum class_1713 {
    field_7790,
    field_7794
}
