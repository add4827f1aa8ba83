// Stand-in for Minecraft 1.20.1: text colour and boldness.
package net.minecraft.network.chat;

public record Style(Integer color, Boolean bold) {
    public static final Style f_131099_ = new Style(null, null);

    public Style m_131155_(Boolean bold) { return new Style(color, bold); }

    public Style m_178520_(int rgb) { return new Style(rgb, bold); }
}
