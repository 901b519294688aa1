/*
 * Stand-in for Minecraft's JOrbisAudioStream: decodes OGG Vorbis with JOrbis (the decoder that
 * vorbisspi is built on) and hands on each packet's samples as floats, channels interleaved.
 */
package net.minecraft.client.sounds;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;

public class JOrbisAudioStream implements AutoCloseable {
    private static final int READ = 4096;

    private final InputStream in;
    private final SyncState sync = new SyncState();
    private final StreamState stream = new StreamState();
    private final Page page = new Page();
    private final Packet packet = new Packet();
    private final Info info = new Info();
    private final DspState dsp = new DspState();
    private final Block block = new Block(dsp);
    private boolean streamStarted;

    public JOrbisAudioStream(InputStream in) throws IOException {
        this.in = in;
        Comment comment = new Comment();
        info.init();
        comment.init();
        // A Vorbis stream opens with three header packets: identification, comment, setup.
        for (int headers = 0; headers < 3; headers++) {
            if (!nextPacket() || info.synthesis_headerin(comment, packet) < 0) throw new IOException("not Ogg Vorbis");
        }
        dsp.synthesis_init(info);
        block.init(dsp);
    }

    public AudioFormat getFormat() {
        return new AudioFormat(info.rate, 16, info.channels, true, false);
    }

    /** Decodes the next packet and hands on its samples in [-1, 1]; false at the end. */
    public boolean readChunk(FloatConsumer out) throws IOException {
        if (!nextPacket()) return false;
        if (block.synthesis(packet) == 0) dsp.synthesis_blockin(block);
        float[][][] pcm = new float[1][][];
        int[] offsets = new int[info.channels];
        for (int n; (n = dsp.synthesis_pcmout(pcm, offsets)) > 0; dsp.synthesis_read(n)) {
            for (int i = 0; i < n; i++) {
                for (int c = 0; c < info.channels; c++) out.accept(pcm[0][c][offsets[c] + i]);
            }
        }
        return true;
    }

    /** The next packet into packet, reading pages as needed; false at the end of the stream. */
    private boolean nextPacket() throws IOException {
        while (stream.packetout(packet) != 1) {
            while (sync.pageout(page) != 1) {
                int at = sync.buffer(READ);
                int n = in.read(sync.data, at, READ);
                if (n <= 0) return false;
                sync.wrote(n);
            }
            if (!streamStarted) {
                stream.init(page.serialno());
                streamStarted = true;
            }
            stream.pagein(page);
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    public interface FloatConsumer {
        void accept(float sample);
    }
}
