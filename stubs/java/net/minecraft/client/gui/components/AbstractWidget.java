// Stand-in for Minecraft's AbstractWidget: position, size, message, tooltip, visibility and hover state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_; // width
    protected int f_93619_; // height
    protected boolean f_93622_; // isHovered
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    public boolean focused;
    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        if (!f_93624_) {
            return;
        }
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick); // renderWidget

    public boolean isMouseOver(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        if (f_93623_ && f_93624_ && button == 0 && isMouseOver(mouseX, mouseY)) {
            // Unlike Minecraft, which plays the button click sound before onClick, this stub plays
            // no sound.
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public int m_252754_() { // getX
        return x;
    }

    public int m_252907_() { // getY
        return y;
    }

    public void m_252865_(int x) { // setX
        this.x = x;
    }

    public void m_253211_(int y) { // setY
        this.y = y;
    }

    public void m_264152_(int x, int y) { // setPosition
        m_252865_(x);
        m_253211_(y);
    }

    public int getWidth() {
        return f_93618_;
    }

    public int getHeight() {
        return f_93619_;
    }

    public boolean isHovered() {
        return f_93622_;
    }

    public boolean m_198029_() { // isHoveredOrFocused
        return f_93622_ || focused;
    }

    public Component getMessage() {
        return message;
    }

    public void m_93666_(Component message) { // setMessage
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void m_257544_(Tooltip tooltip) { // setTooltip
        this.tooltip = tooltip;
    }
}
