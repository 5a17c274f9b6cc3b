// Stand-in for Minecraft's GuiGraphics: paints fills, text and item placeholders into a headless image.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private final BufferedImage image;
    private final Graphics2D awt;
    private int offsetX;
    private int offsetY;
    /** Every string drawn, in order, so a caller can read what a screen shows. */
    public final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.awt = image.createGraphics();
        awt.setFont(AWT_FONT);
        awt.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() {
        return image;
    }

    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void save(Path file) {
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Integer offsets from translate are the only transform; Minecraft's fill goes through the
     * full pose matrix and can be scaled or rotated.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { // fill
        int left = Math.max(0, Math.min(x1, x2) + offsetX);
        int right = Math.min(image.getWidth(), Math.max(x1, x2) + offsetX);
        int top = Math.max(0, Math.min(y1, y2) + offsetY);
        int bottom = Math.min(image.getHeight(), Math.max(y1, y2) + offsetY);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                image.setRGB(x, y, blend(image.getRGB(x, y), argb));
            }
        }
    }

    private static int blend(int dst, int src) {
        int a = src >>> 24;
        if (a == 255) {
            return src;
        }
        int da = dst >>> 24;
        int outA = a + da * (255 - a) / 255;
        if (outA == 0) {
            return 0;
        }
        int rgb = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = src >> shift & 0xFF;
            int d = dst >> shift & 0xFF;
            rgb |= ((s * a + d * da * (255 - a) / 255) / outA) << shift;
        }
        return outA << 24 | rgb;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            paintText(text, x + 1, y + 1, (argb & 0xFCFCFC) >> 2 | argb & 0xFF000000);
        }
        paintText(text, x, y, argb);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    private void paintText(String text, int x, int y, int argb) {
        awt.setColor(new java.awt.Color(argb, true));
        for (int i = 0, col = 0; i < text.length(); col++) {
            int cp = text.codePointAt(i);
            awt.drawString(new String(Character.toChars(cp)), x + offsetX + col * Font.CHAR_WIDTH, y + offsetY + 8);
            i += Character.charCount(cp);
        }
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { // drawString
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) { // drawWordWrap
        for (String line : font.split(text.getString(), width)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) { // renderTooltip
        String s = text.getString();
        int w = font.width(s);
        int x = mouseX + 12 + offsetX + w + 4 > image.getWidth() ? Math.max(4 - offsetX, mouseX - 16 - w) : mouseX + 12;
        int y = Math.max(4 - offsetY, mouseY - 12);
        m_280509_(x - 3, y - 3, x + w + 3, y + font.lineHeight + 2, 0xF0100010);
        // The border here is two flat lines at top and bottom; Minecraft's tooltip draws a border
        // on all four sides, fading to a darker purple.
        m_280509_(x - 3, y - 3, x + w + 3, y - 2, 0x505000FF);
        m_280509_(x - 3, y + font.lineHeight + 1, x + w + 3, y + font.lineHeight + 2, 0x505000FF);
        drawString(font, s, x, y, 0xFFFFFFFF, true);
    }

    /** Item placeholder: a square coloured from the item id, with the count when above one. */
    public void renderItem(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        Object id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        int hash = String.valueOf(id).hashCode();
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | hash & 0xFFFFFF);
        // Drawing the count inside renderItem differs from Minecraft, where the count comes from
        // renderItemDecorations.
        if (stack.m_41613_() > 1) {
            String count = String.valueOf(stack.m_41613_());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    /** Texture placeholder: a framed grey box standing for the named texture region. */
    public void blitPlaceholder(int x, int y, int width, int height) {
        m_280509_(x, y, x + width, y + height, 0xFF8B8B8B);
        m_280509_(x, y, x + width, y + 1, 0xFFFFFFFF);
        m_280509_(x, y + height - 1, x + width, y + height, 0xFF373737);
    }
}
