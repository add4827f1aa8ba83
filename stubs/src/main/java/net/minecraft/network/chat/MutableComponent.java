// Stand-in for Minecraft 1.20.1: chat text with a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private Style style;

    MutableComponent(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> f) {
        style = f.apply(style);
        return this;
    }

    @Override public String getString() { return text; }
}
