// Stand-in for Minecraft's client: the singleton with options, window, player, game mode, screen and HUD.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class Minecraft {
    private static Minecraft instance;
    /** Delivers the client's menu actions to the server side; filled by the host. */
    public static ServerBridge serverBridge;

    public final Options f_91066_ = new Options(); // options
    public LocalPlayer f_91074_; // player
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(); // gameMode
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    public final ForgeGui gui = new ForgeGui(this);
    public final EntityModelSet entityModels = new EntityModelSet();
    public final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();
    /**
     * A fixed 427 by 240 scaled size, not taken from a real display.
     */
    private final Window window = new Window(427, 240);

    public Minecraft() {
        playerRenderers.put("default", new PlayerRenderer(false));
        playerRenderers.put("slim", new PlayerRenderer(true));
    }

    /**
     * Creates the instance lazily; Minecraft's is made once by its constructor at startup.
     */
    public static Minecraft m_91087_() { // getInstance
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Window m_91268_() { // getWindow
        return window;
    }

    /**
     * No title or death screen replaces a null screen here, unlike Minecraft.
     */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) {
            old.removed();
        }
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    public void resize(int guiScaledWidth, int guiScaledHeight) {
        window.setGuiScaledSize(guiScaledWidth, guiScaledHeight);
        if (screen != null) {
            screen.init(this, guiScaledWidth, guiScaledHeight);
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
    }

    /** Paints the HUD overlays and the open screen with its tooltip into a new image of the window size. */
    public GuiGraphics renderFrame(int mouseX, int mouseY, float partialTick) {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        gui.render(graphics, partialTick);
        if (screen != null) {
            screen.renderWithTooltip(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }

    public interface ServerBridge {
        void buttonClick(int containerId, int buttonId);

        void slotClick(int containerId, int slotId, int button, ClickType type);

        void closeContainer(int containerId);
    }
}
