/*
 * Fixed attribute-id arrays, each filled once in the static initializer when the class loads. The
 * numbers in each array run in ascending order, and an index into an array names the entry at that
 * position, so reordering or removing entries changes what every later index refers to. The final
 * fields fix only the array references; the elements themselves can still be changed.
 */
package app.res;

public final class StyleableIds {
    public static final int[] attrsBanner;
    public static final int[] attrsButton;
    public static final int[] attrsCard;
    public static final int[] attrsDialog;
    public static final int[] attrsFrame;
    public static final int[] attrsMain;
    public static final int[] attrsRounded;
    public static final int[] attrsTab;

    static {
        attrsMain = new int[]{2130968760, 2130969509, 2130969543, 2130969779, 2130969797};
        attrsBanner = new int[]{2130969231, 2130969232};
        attrsCard = new int[]{2130968782, 2130969161, 2130969265, 2130969637, 2130969680, 2130969681};
        attrsFrame = new int[]{2130969556, 2130969557, 2130969558};
        attrsTab = new int[]{2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611};
        attrsDialog = new int[]{2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184,
                2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
                2130969194, 2130969195, 2130969197, 2130969198};
        attrsButton = new int[]{2130969054, 2130969055, 2130969098, 2130969099, 2130969383, 2130969583};
        attrsRounded = new int[]{2130969196};
    }

}
