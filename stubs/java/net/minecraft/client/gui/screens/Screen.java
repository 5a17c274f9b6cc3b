// Stand-in for Minecraft's Screen: title, size, widget lists, focus and mouse dispatch to its children.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen implements Renderable, GuiEventListener {
    /** Whether shift counts as held for clicks; set by the host. */
    public static boolean shiftDown;
    protected final Component f_96539_; // title
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font
    public int f_96543_; // width
    public int f_96544_; // height
    public final List<GuiEventListener> children = new ArrayList<>();
    public final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        renderables.clear();
        focused = null;
        // Only the Post init event is posted here; Forge also posts a Pre init event before
        // m_7856_ runs.
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void m_7856_() { // init
    }

    public void tick() {
    }

    public void removed() {
    }

    public void onClose() {
        f_96541_.setScreen(null);
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { // addRenderableWidget
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener> T m_7787_(T widget) { // addWidget
        children.add(widget);
        return widget;
    }

    public void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable renderable) {
            renderables.add(renderable);
        }
        children.add(listener);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        for (Renderable renderable : renderables) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Renders the screen, then the tooltip of the hovered widget. */
    public void renderWithTooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : renderables) {
            if (renderable instanceof AbstractWidget widget && widget.f_93624_ && widget.isHovered()
                    && widget.getTooltip() != null) {
                graphics.m_280557_(f_96547_, widget.getTooltip().message(), mouseX, mouseY);
            }
        }
    }

    public void m_280273_(GuiGraphics graphics) { // renderBackground
        // A flat fill here, where Minecraft draws a gradient over the world or a textured
        // background when there is no world.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public GuiEventListener getFocused() {
        return focused;
    }

    public void m_7522_(GuiEventListener listener) { // setFocused
        if (focused instanceof AbstractWidget widget) {
            widget.focused = false;
        }
        focused = listener;
        if (listener instanceof AbstractWidget widget) {
            widget.focused = true;
        }
    }

    protected void m_264313_(GuiEventListener listener) { // setInitialFocus
        m_7522_(listener);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) {
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { // mouseReleased
        dragging = false;
        // Every child is offered the release in order here, whereas Minecraft offers it only to
        // the first child under the mouse.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6348_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { // mouseDragged
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) { // mouseScrolled
        // As with release, every child is asked in turn, whereas Minecraft asks only the first
        // child under the mouse.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6050_(mouseX, mouseY, delta)) {
                return true;
            }
        }
        return false;
    }
}
