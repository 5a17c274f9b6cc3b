// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen with slot hover, slot clicks and labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176; // imageWidth
    protected int f_97727_ = 166; // imageHeight
    protected int f_97728_; // titleLabelX
    protected int f_97729_; // titleLabelY
    protected int f_97730_; // inventoryLabelX
    protected int f_97731_; // inventoryLabelY
    protected int f_97735_; // leftPos
    protected int f_97736_; // topPos
    protected final T f_97732_; // menu
    protected final Component f_169604_; // playerInventoryTitle
    protected Slot f_97734_; // hoveredSlot

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = f_97727_ - 94;
    }

    public T getMenu() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    public Slot getHoveredSlot() {
        return f_97734_;
    }

    @Override
    protected void m_7856_() { // init
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.translate(f_97735_, f_97736_);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) {
                continue;
            }
            graphics.renderItem(f_96547_, slot.m_7993_(), slot.x, slot.y);
            if (isHovering(slot, mouseX, mouseY)) {
                f_97734_ = slot;
                graphics.m_280509_(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.translate(-f_97735_, -f_97736_);
        graphics.renderItem(f_96547_, f_97732_.m_142621_(), mouseX - 8, mouseY - 8);
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY); // renderBg

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) { // renderLabels
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) { // renderTooltip
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            ItemStack stack = f_97734_.m_7993_();
            // Shows only the stack's hover name, where Minecraft renders the item's full tooltip.
            graphics.m_280557_(f_96547_, stack.m_41786_(), mouseX, mouseY);
        }
    }

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) { // isHovering
        double mx = mouseX - f_97735_;
        double my = mouseY - f_97736_;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    private boolean isHovering(Slot slot, double mouseX, double mouseY) {
        return m_6774_(slot.x, slot.y, 16, 16, mouseX, mouseY);
    }

    public Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_() && isHovering(slot, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = slot == null && m_7467_(mouseX, mouseY, f_97735_, f_97736_, button);
        if (slot == null && !outside) {
            return false;
        }
        // Only left and right clicks act here; Minecraft also handles middle-click cloning,
        // double-click collecting, drag splitting and throwing items outside the window.
        if (button == 0 || button == 1) {
            int slotId = outside ? -999 : f_97732_.f_38839_.indexOf(slot);
            ClickType type = slot != null && shiftDown ? ClickType.QUICK_MOVE : ClickType.PICKUP;
            m_6597_(slot, slotId, button, type);
        }
        return true;
    }

    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) { // hasClickedOutside
        return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + f_97727_;
    }

    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) { // slotClicked
        if (slot != null) {
            slotId = f_97732_.f_38839_.indexOf(slot);
        }
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.handleInventoryMouseClick(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
        }
    }

    protected void m_181908_() { // containerTick
    }

    @Override
    public void tick() {
        super.tick();
        // Calls m_181908_ every tick; Minecraft does so only while the player is alive and not
        // removed, and otherwise closes the container.
        m_181908_();
    }

    @Override
    public void removed() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_97732_.m_6877_(f_96541_.f_91074_);
        }
    }

    @Override
    public void onClose() {
        if (f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_6915_();
        }
        super.onClose();
    }
}
