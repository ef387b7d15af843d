/*
 * Stand-in for Minecraft 1.19.2's client with Forge 43's client start and tick events (neither can
 * be had here): a GLFW window, options, input handlers, screens, a 20-per-second tick and a frame
 * each pass of the run loop.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.locale.Language;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    public static final boolean f_91002_ = false;
    private static Minecraft instance;
    private final Window window;
    public final Path gameDirectory;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui(this);
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final LevelRenderer f_91060_ = new LevelRenderer(entityRenderDispatcher);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public MultiPlayerGameMode f_91072_;
    public Entity f_91076_;
    public HitResult f_91077_;
    public Screen f_91080_;
    public boolean f_90980_ = true;
    private int f_91078_;
    public boolean windowActive = true;
    private long lastTickNanos = System.nanoTime();

    public Minecraft(Path gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory.toAbsolutePath();
        FMLPaths.setGameDir(this.gameDirectory);
        this.window = new Window(854, 480, "Minecraft 1.19.2 (stand-in)");
        f_91067_.m_91524_(window.m_85439_());
        keyboardHandler.setup(window.m_85439_());
        GLFW.glfwSetWindowFocusCallback(window.m_85439_(), (w, focused) -> windowActive = focused);
        ModLoader.loadMods();
        ModLoader.MODS.keySet().forEach(Language::load);
        ModLoader.postModBusEvent(new RegisterKeyMappingsEvent(f_91066_));
    }

    public static Minecraft m_91087_() { return instance; }
    public Window m_91268_() { return window; }
    public Entity m_91288_() { return f_91074_; }
    public boolean m_91302_() { return windowActive; }
    /**
     * Always null in this stub, unlike Minecraft, which returns the loading overlay shown at the
     * moment, if any.
     */
    public Overlay m_91265_() { return null; }
    public void setMissTime(int missTime) { f_91078_ = missTime; }

    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91072_ = new MultiPlayerGameMode();
        if (level != null) level.addEntity(player);
    }

    /**
     * Unlike Minecraft, the old screen gets no removed call, and null is never swapped for the
     * title or death screen.
     */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            f_91067_.m_91602_();
            KeyMapping.releaseAll();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        } else {
            f_91067_.m_91601_();
        }
    }

    /**
     * Unlike Minecraft's tick, this runs only each entity's own tick between the Forge start and
     * end events: there is no key-binding handling and no game mode, level or screen tick.
     */
    public void m_91398_() {
        if (f_91078_ > 0) f_91078_--;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) {
            for (Entity entity : List.copyOf(f_91073_.entities)) entity.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One pass of the run loop: due ticks, mouse turn, input events, then a frame. */
    public void m_91383_(boolean renderLevel) {
        long now = System.nanoTime();
        long ticks = (now - lastTickNanos) / 50_000_000L;
        // At most 10 ticks run; the rest of a backlog is dropped, so the partial tick stays in 0..1.
        lastTickNanos += ticks * 50_000_000L;
        for (int i = 0; i < Math.min(10, ticks); i++) m_91398_();
        f_91067_.m_91523_();
        GLFW.glfwPollEvents();
        gameRenderer.m_109093_((now - lastTickNanos) / 50_000_000F, now, renderLevel);
    }

    public void run() throws InterruptedException {
        while (!window.shouldClose()) {
            m_91383_(true);
            Thread.sleep(10);
        }
    }

    public void saveScreenshot() {
        try {
            Path dir = Files.createDirectories(gameDirectory.resolve("screenshots"));
            Path file = dir.resolve(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss.SSS")) + ".png");
            // Only the GUI image is written, unlike Minecraft, which saves the rendered frame from
            // its main framebuffer.
            ImageIO.write(GuiComponent.canvas, "png", file.toFile());
            f_91065_.m_93063_(net.minecraft.network.chat.Component.m_237113_("Saved screenshot as " + file.getFileName()), false);
        } catch (IOException e) {
            System.err.println("Couldn't save screenshot: " + e);
        }
    }
}
