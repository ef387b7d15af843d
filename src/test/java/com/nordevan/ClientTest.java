/*
 * Base of the tests that drive the client: one client per test JVM, started the way the program
 * starts (loader, mixins, @Mod class, small world), and a fresh world, default settings and the
 * vanilla camera before each test. Input goes through the game's own entry points.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.IsometricCamController;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

public abstract class ClientTest {
    protected static Minecraft mc;
    protected static final IsometricCamController cam = IsometricCamController.INSTANCE;
    protected static final IsometricCamConfig cfg = cam.config;

    @BeforeEach
    void freshWorld() {
        if (mc == null) mc = Main.start(Path.of(""));
        mc.m_91152_(null);
        cam.setEnabled(false, false);
        cfg.resetDefaults();
        cfg.cameraYaw = 45F;
        Main.enterWorld(mc);
        for (int k : new int[] {GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_LEFT_CONTROL}) {
            key(k, GLFW.GLFW_RELEASE);
        }
        KeyMapping.releaseAll();
        mc.m_91152_(null);
    }

    static void assertVec(Vec3 expected, Vec3 actual, double delta) {
        assertEquals(expected.f_82479_, actual.f_82479_, delta);
        assertEquals(expected.f_82480_, actual.f_82480_, delta);
        assertEquals(expected.f_82481_, actual.f_82481_, delta);
    }

    /** The config file as the mod last saved it. */
    static String savedFile() throws java.io.IOException {
        return java.nio.file.Files.readString(FMLPaths.CONFIGDIR.get().resolve("minecraft-isometric-cam.json"));
    }

    protected static long window() {
        return mc.m_91268_().m_85439_();
    }

    protected static LocalPlayer player() {
        return mc.f_91074_;
    }

    protected static void key(int key, int action) {
        mc.keyboardHandler.m_90893_(window(), key, 0, action, 0);
    }

    /** A press and a release, as a tap of the key. */
    protected static void tap(int key) {
        key(key, GLFW.GLFW_PRESS);
        key(key, GLFW.GLFW_RELEASE);
    }

    protected static void tick() {
        mc.m_91398_();
    }

    protected static void frame() {
        mc.gameRenderer.m_109093_(1.0F, System.nanoTime(), true);
    }

    protected static void moveMouse(double x, double y) {
        mc.f_91067_.m_91561_(window(), x, y);
    }

    protected static int cursorMode() {
        return GLFW.glfwGetInputMode(window(), GLFW.GLFW_CURSOR);
    }

    /** Turns the detached camera on with F8, as a player does. */
    protected static void turnOn() {
        tap(GLFW.GLFW_KEY_F8);
        tick();
    }
}
