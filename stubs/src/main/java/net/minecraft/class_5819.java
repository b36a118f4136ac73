// Stand-in for Minecraft's Random.
package net.minecraft;

public interface class_5819 {
    int nextInt(int bound);

    static class_5819 method_43049(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return random::nextInt;
    }
}
