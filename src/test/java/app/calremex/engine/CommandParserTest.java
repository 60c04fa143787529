/*
 * Checks how CommandParser.Frame.parse splits a packet: a leading byte, then frames of a type
 * byte, two length bytes and that many payload bytes. A zero-length frame gets a null payload, and
 * a frame whose length runs past the packet is dropped. A packet whose leading byte is 1 instead
 * of 0 yields no frames at all.
 */
package app.calremex.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Voice frames from the watch: how a received packet splits into commands. */
public class CommandParserTest {

    @Test
    public void splitsStatusAndAudioFrames() {
        // Length bytes 0,1 and 0,3 give the one-byte and three-byte payloads; the end frame's 0,0
        // gives none.
        byte[] packet = {0, CommandParser.Frame.TYPE_STATUS, 0, 1, 7, CommandParser.Frame.TYPE_DATA, 0, 3, 1, 2, 3,
                CommandParser.Frame.TYPE_END, 0, 0};
        List<CommandParser.Frame> frames = CommandParser.Frame.parse(packet);
        assertEquals(3, frames.size());
        assertEquals(CommandParser.Frame.TYPE_STATUS, frames.get(0).type);
        assertArrayEquals(new byte[]{7}, frames.get(0).payload);
        assertEquals(CommandParser.Frame.TYPE_DATA, frames.get(1).type);
        assertArrayEquals(new byte[]{1, 2, 3}, frames.get(1).payload);
        assertEquals(CommandParser.Frame.TYPE_END, frames.get(2).type);
        assertNull(frames.get(2).payload);
    }

    @Test
    public void dropsTruncatedFrameAndPacketsOfOtherKinds() {
        // Claims length 9, but only two payload bytes follow.
        byte[] truncated = {0, CommandParser.Frame.TYPE_DATA, 0, 9, 1, 2};
        assertTrue(CommandParser.Frame.parse(truncated).isEmpty());
        assertTrue(CommandParser.Frame.parse(new byte[]{1, CommandParser.Frame.TYPE_STOP, 0, 0}).isEmpty());
    }
}
