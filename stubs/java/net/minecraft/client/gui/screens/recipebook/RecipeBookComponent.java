// Stand-in for Minecraft's RecipeBookComponent: a plain panel that toggles, draws itself and takes clicks inside it.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;

public class RecipeBookComponent implements Renderable, GuiEventListener {
    public static final int IMAGE_WIDTH = 147;
    public static final int IMAGE_HEIGHT = 166;
    private boolean visible;
    private int width;
    private int height;
    private int xOffset;
    private Minecraft minecraft;
    private RecipeBookMenu<?> menu;
    /** How many times recipesUpdated was called. */
    public int recipeUpdates;

    public void m_100309_(int width, int height, Minecraft minecraft, boolean widthTooNarrow,
                          RecipeBookMenu<?> menu) { // init
        this.width = width;
        this.height = height;
        this.minecraft = minecraft;
        this.menu = menu;
        // Visibility stays as it was here; Minecraft reads it from the player's recipe book
        // settings during init.
        this.xOffset = widthTooNarrow ? 0 : 86;
    }

    public RecipeBookMenu<?> getMenu() {
        return menu;
    }

    public void m_100384_() { // toggleVisibility
        visible = !visible;
    }

    public boolean m_100385_() { // isVisible
        return visible;
    }

    public void m_100386_() { // tick
    }

    public void m_100387_() { // recipesUpdated
        recipeUpdates++;
    }

    public void m_6904_(Slot slot) { // slotClicked
    }

    private int left() {
        return (width - IMAGE_WIDTH) / 2 - xOffset;
    }

    private int top() {
        return (height - IMAGE_HEIGHT) / 2;
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= left() && mouseX < left() + IMAGE_WIDTH && mouseY >= top() && mouseY < top() + IMAGE_HEIGHT;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        if (!visible) {
            return;
        }
        int x = left();
        int y = top();
        // Flat rectangles and a fixed label, where Minecraft draws the book texture, tabs and
        // recipe pages.
        graphics.m_280509_(x, y, x + IMAGE_WIDTH, y + IMAGE_HEIGHT, 0xFF373737);
        graphics.m_280509_(x + 2, y + 2, x + IMAGE_WIDTH - 2, y + IMAGE_HEIGHT - 2, 0xFFC6C6C6);
        graphics.m_280614_(minecraft.font, Component.m_237113_("Recipe Book"), x + 8, y + 8, 0xFF404040, false);
    }

    public void m_280128_(GuiGraphics graphics, int left, int top, boolean bigResultSlot, float partialTick) { // renderGhostRecipe
    }

    public void m_280545_(GuiGraphics graphics, int left, int top, int mouseX, int mouseY) { // renderTooltip
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        return visible && inside(mouseX, mouseY);
    }

    public boolean m_100297_(double mouseX, double mouseY, int left, int top, int width, int height,
                             int button) { // hasClickedOutside
        // Ignores the bounds passed in, which Minecraft also checks; here any click off the open
        // book counts as outside.
        return !visible || !inside(mouseX, mouseY);
    }
}
