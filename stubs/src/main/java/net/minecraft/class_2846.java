// Stand-in for Minecraft's PlayerActionC2SPacket: a player action sent to the server.
package net.minecraft;

public record class_2846(class_2847 action) {
    public class_2847 method_12363() {
        return action;
    }

    public enum class_2847 {
        field_12974
    }
}
