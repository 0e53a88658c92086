// Stand-in for Minecraft's text component: plain text only.
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }
}
