package com.welvatra.carrypack.pack;

import java.util.function.IntSupplier;

/**
 * Slot geometry for the pack container screen - the storage grid, the player inventory, the
 * augment rail and the cooker panel all derive their pixel positions from here.
 * <p>
 * The screen is three columns: augment rail, storage (with the player inventory and hotbar
 * underneath), and the furnace/stove panel. The storage column count is picked by {@link #forTier}
 * to fit the window.
 */
public record CarryPackLayout(int columns, int rows, int mainWidth) {
    public static final int LEFT_WIDTH = 26;  // augment rail panel
    public static final int RIGHT_WIDTH = 92; // furnace + stove panel
    /** Left edge of the main panel. */
    public static final int MAIN_X = LEFT_WIDTH;
    public static final int STORAGE_Y = 18;
    public static final int AUGMENT_X = 5;
    public static final int FURNACE_Y = 18;
    public static final int STOVE_Y = 62;

    /** Column counts to try, narrowest first. */
    private static final int[] COLUMN_CHOICES = {9, 12, 15, 18, 20};
    /** The main panel's minimum width. */
    private static final int MIN_MAIN_WIDTH = 176;
    /** Height of the player inventory block. */
    private static final int PLAYER_INVENTORY_HEIGHT = 97;

    /** Window size suppliers; unbounded until {@link #setWindow} is called. */
    private static IntSupplier guiWidth = () -> Integer.MAX_VALUE;
    private static IntSupplier guiHeight = () -> Integer.MAX_VALUE;

    /** Sets where the current window size is read from. */
    public static void setWindow(IntSupplier width, IntSupplier height) {
        guiWidth = width;
        guiHeight = height;
    }

    /** The current window height. */
    public static int guiHeight() {
        return guiHeight.getAsInt();
    }

    /**
     * The narrowest layout that fits both window axes. Nine columns are only tried up to 81 slots.
     * Once a layout is wider than the window, or when none fits, the last one tried is used.
     */
    public static CarryPackLayout forTier(CarryPackTier tier) {
        int slots = tier.storageSlots();
        CarryPackLayout layout = null;
        for (int columns : COLUMN_CHOICES) {
            // Nine columns are skipped above 81 slots; 108 slots starts at 12 columns, giving 9
            // rows.
            if (columns == 9 && slots > 81) {
                continue;
            }
            layout = create(columns, slots);
            if (layout.imageHeight() <= guiHeight.getAsInt() && layout.imageWidth() <= guiWidth.getAsInt()) {
                return layout;
            }
            // Wider columns can only get wider, so once the window width is exceeded no later
            // choice would fit.
            if (layout.imageWidth() > guiWidth.getAsInt()) {
                return layout;
            }
        }
        return layout;
    }

    private static CarryPackLayout create(int columns, int slots) {
        // Rounds up, so 100 slots in 12 columns gives 9 rows, the last one partly filled.
        int rows = (slots + columns - 1) / columns;
        // Each slot is 18 px plus 14 px padding; 9 columns gives 176 and 20 columns gives 374.
        int mainWidth = Math.max(MIN_MAIN_WIDTH, columns * 18 + 14);
        return new CarryPackLayout(columns, rows, mainWidth);
    }

    public int storageX(int slot) {
        // Centres the grid inside the main panel, and the extra 1 px skips the slot border.
        return MAIN_X + (mainWidth - columns * 18) / 2 + 1 + slot % columns * 18;
    }

    public int storageY(int slot) {
        return STORAGE_Y + slot / columns * 18;
    }

    public int inventoryX() {
        // 162 px is nine 18 px slots, centred the same way as storage.
        return MAIN_X + (mainWidth - 162) / 2 + 1;
    }

    public int inventoryY() {
        return STORAGE_Y + rows * 18 + 14;
    }

    public int mainHeight() {
        return inventoryY() + PLAYER_INVENTORY_HEIGHT - 14;
    }

    public int rightX() {
        return MAIN_X + mainWidth + 2;
    }

    // Input and output slot x in the right panel.
    public int cookerInX() {
        return rightX() + 6;
    }

    public int cookerOutX() {
        return rightX() + 62;
    }

    public int imageWidth() {
        return rightX() + RIGHT_WIDTH;
    }

    public int imageHeight() {
        // 178 px is the floor, so short packs still fill the cooker panel's height.
        return Math.max(mainHeight(), 178);
    }
}
