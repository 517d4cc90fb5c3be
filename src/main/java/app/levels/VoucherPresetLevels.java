/*
 * Holds the same four level values, as strings, largest first.
 */
package app.levels;

public class VoucherPresetLevels {

    public static final String[] levels = {"200", "100", "50", "25"};
}
