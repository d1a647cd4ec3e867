// Stand-in for Minecraft.
package net.minecraft.client.gui;

import java.util.*;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<Text> texts = new ArrayList<>();

    /**
     * Fixed 427 by 240; Minecraft uses the window's scaled size.
     */
    public int guiWidth() {
        return 427;
    }

    public int guiHeight() {
        return 240;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, color));
        return x + text.length() * 6;
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /**
     * Draws nothing, unlike Minecraft.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void hLine(int minX, int maxX, int y, int color) {
    }

    public void vLine(int x, int minY, int maxY, int color) {
    }

    public String screen() {
        return texts.stream().map(Text::text).collect(Collectors.joining(" | "));
    }

    public record Text(String text, int color) {
    }
}
