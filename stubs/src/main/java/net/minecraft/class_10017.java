// Stand-in for Minecraft's EntityRenderState: what a renderer draws of one entity in one frame.
package net.minecraft;

public class class_10017 {
    public double field_53325;
    public double field_53326;
    public double field_53327;
    public float field_53328;
    public class_10018 leashData;

    public static class class_10018 {
        public class_243 field_53339 = class_243.field_1353;
        public class_243 field_53340 = class_243.field_1353;
        public class_243 field_53341 = class_243.field_1353;
        public int field_53342;
        public int field_53343;
        public int field_53344 = 15;
        public int field_53345 = 15;
    }
}
