// Stand-in for Minecraft's Frustum: the view volume; here everything is inside it.
package net.minecraft;

public class class_4604 {
}
