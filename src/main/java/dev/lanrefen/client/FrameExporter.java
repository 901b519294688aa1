package dev.lanrefen.client;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.lanrefen.Lanrefen;

import java.lang.foreign.MemorySegment;
import java.lang.foreign.ValueLayout;
import java.lang.invoke.VarHandle;

/**
 * Publishes the rendered image to shared memory for BONELAB to see.
 * <p>
 * One copy buffer per ring slot, and rendering never waits: when a slot's
 * GPU copy is still in flight, the frame is dropped.
 * <p>
 * Only exported while BONELAB is connected.
 */
public final class FrameExporter {
    /**
     * Shared memory name, {@code -Dlanrefen.shm}.
     */
    public static final String NAME = System.getProperty("lanrefen.shm", "Local\\LanrefenFrame");

    private static final int MAGIC = 0x52464342;
    private static final int VERSION = 1;
    private static final int HEADER = 4096;
    private static final int SLOTS = 3;
    private static final int SLOT_DESC = 256;
    private static final int SLOT_DESC_BYTES = 64;
    private static final int MAX_W = 2560;
    private static final int MAX_H = 1440;
    private static final long STRIDE = (long) MAX_W * MAX_H * 4;
    private static final int RING = 3;
    /**
     * A copy unconfirmed this long is taken to be stuck, and its slot is
     * reused.
     */
    private static final long STUCK_NANOS = 1_000_000_000L;
    /**
     * Shortest time between captures, from {@code -Dlanrefen.fps}.
     */
    private static final long MIN_INTERVAL = 1_000_000_000L / Integer.getInteger("lanrefen.fps", 45);

    private static final ValueLayout.OfInt INT = ValueLayout.JAVA_INT_UNALIGNED;
    private static final ValueLayout.OfLong LONG = ValueLayout.JAVA_LONG_UNALIGNED;

    private static SharedMemory shm;
    private static boolean failed;
    private static boolean warnedSize;

    private static final Capture[] ring = new Capture[RING];
    private static int ringNext;
    private static int slotNext;
    private static long publishCounter;
    private static long lastCapture;

    private FrameExporter() {
    }

    /**
     * One in-flight copy. The generation lets a finished copy tell whether
     * it is still the current one, so an evicted copy never publishes.
     */
    private static final class Capture {
        GpuBuffer color;
        int width;
        int height;
        long generation;
        boolean busy;
        long busySince;

        void allocate(int w, int h) {
            if (color != null) {
                color.close();
            }
            color = RenderSystem.getDevice()
                    .createBuffer(() -> "lanrefen frame", 9, (long) w * h * 4);
            width = w;
            height = h;
        }
    }

    private static boolean ensureShm() {
        if (shm != null) {
            return true;
        }
        if (failed) {
            return false;
        }
        try {
            shm = SharedMemory.create(NAME, HEADER + STRIDE * SLOTS);
            MemorySegment m = shm.segment;
            m.set(INT, 0, MAGIC);
            m.set(INT, 4, VERSION);
            m.set(INT, 8, HEADER);
            m.set(INT, 12, SLOTS);
            m.set(LONG, 16, STRIDE);
            m.set(INT, 24, MAX_W);
            m.set(INT, 28, MAX_H);
            // No slot published yet.
            m.set(INT, 40, 0xFFFFFFFF);
            m.set(INT, 44, (int) ProcessHandle.current().pid());
            Lanrefen.LOG.info("frame export: shared memory {} ({} MB)", NAME, (HEADER + STRIDE * SLOTS) >> 20);
            return true;
        } catch (Throwable t) {
            failed = true;
            Lanrefen.LOG.error("frame export disabled: couldn't create shared memory", t);
            return false;
        }
    }

    /**
     * Starts a copy of the target's color texture, if BONELAB is connected
     * and the next ring slot is free.
     */
    public static void capture(RenderTarget target) {
        long now = System.nanoTime();
        if (!BonelabLink.connected() || now - lastCapture < MIN_INTERVAL) {
            return;
        }
        if (!ensureShm()) {
            return;
        }
        int w = target.width;
        int h = target.height;
        if (w > MAX_W || h > MAX_H) {
            if (!warnedSize) {
                warnedSize = true;
                Lanrefen.LOG.warn("frame export: {}x{} is bigger than {}x{}, not exporting (make the Minecraft window smaller)",
                        w, h, MAX_W, MAX_H);
            }
            return;
        }
        Capture c = ring[ringNext];
        if (c == null) {
            c = ring[ringNext] = new Capture();
        }
        if (c.busy) {
            if (now - c.busySince < STUCK_NANOS) {
                return; // still in flight: drop this frame
            }
            // Stuck: take the slot back.
        }
        if (c.width != w || c.height != h || c.color == null) {
            c.allocate(w, h);
        }
        lastCapture = now;
        long generation = ++c.generation;
        c.busy = true;
        c.busySince = now;

        Capture captured = c;
        RenderSystem.getDevice().createCommandEncoder()
                .copyTextureToBuffer(target.getColorTexture(), c.color, 0L, () -> {
                    // Runs once the copy is done; a superseded copy publishes nothing.
                    if (captured.generation == generation && captured.busy) {
                        publish(captured);
                    }
                }, 0);
        ringNext = (ringNext + 1) % RING;
    }

    private static void publish(Capture c) {
        try {
            MemorySegment m = shm.segment;
            int slot = slotNext;
            slotNext = (slotNext + 1) % SLOTS;
            long desc = SLOT_DESC + (long) SLOT_DESC_BYTES * slot;
            long seq = m.get(LONG, desc);
            if ((seq & 1) != 0) {
                seq = seq + 1; // left odd by an unfinished write
            }

            m.set(LONG, desc, seq + 1); // odd: writing
            VarHandle.fullFence();

            long n = (long) c.width * c.height * 4;
            try (GpuBufferSlice.MappedView view = c.color.map(true, false)) {
                MemorySegment.copy(MemorySegment.ofBuffer(view.data()), 0,
                        m, (long) HEADER + STRIDE * slot, n);
            }

            m.set(INT, desc + 8, c.width);
            m.set(INT, desc + 12, c.height);
            m.set(INT, desc + 16, 2);
            m.set(LONG, desc + 24, System.nanoTime());
            VarHandle.fullFence();

            m.set(LONG, desc, seq + 2); // even: new frame up
            m.set(INT, 40, slot);
            VarHandle.fullFence();
            m.set(LONG, 32, ++publishCounter);
        } catch (RuntimeException e) {
            Lanrefen.LOG.warn("frame export failed", e);
        } finally {
            // The slot is free again.
            c.busy = false;
        }
    }
}
