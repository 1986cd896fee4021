/*
 * Checks the bytes that Iconv.cat produces for a printer. Text in a single-byte table gets the
 * leave-Chinese-mode commands and ESC t with its table number in front. A character that the
 * current table lacks brings a new selection. Chinese text goes out after the Chinese-mode
 * commands. bytes and select build the expected headers from PosPrinter's commands.
 */
package com.ixvibex.core.iconv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixvibex.core.print.PosPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Text to printer bytes through the code pages, as PosPrinter and PrintableDocument print it.
 */
@RunWith(RobolectricTestRunner.class)
public class IconvTest {

    /**
     * Joins the parts end to end, in the order given; an empty part adds nothing.
     */
    private static byte[] bytes(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** What Iconv writes before the text of a single-byte page: leave Chinese mode, ESC t n. */
    private static byte[] select(int table) {
        return bytes(PosPrinter.StUnsetDoubleCineseChar, PosPrinter.StCancelCineseMode, new byte[]{0x1b, 0x74, (byte) table});
    }

    @Test
    public void textGoesThroughACodePageAndBack() {
        Iconv iconv = new Iconv();
        String text = "Grüße, 5 €";
        byte[] printed = iconv.cat(null, text);

        byte[] head = select(16);
        assertArrayEquals(head, Arrays.copyOf(printed, head.length));
        byte[] body = Arrays.copyOfRange(printed, head.length, printed.length);
        // body[2] is the byte for ü, the third character of Grüße, and the last byte is the one
        // for €; getString must turn body back into the same text.
        assertEquals((byte) 0xfc, body[2]);
        assertEquals((byte) 0x80, body[body.length - 1]);
        assertEquals(text, iconv.getString(body));
    }

    @Test
    public void aCharacterOutsideThePageSwitchesPage() {
        Iconv iconv = new Iconv();
        byte[] printed = iconv.cat(iconv.cat(null, "Menu "), "Ωμέγα");
        // Greek is in code table 14 (CP737): Ω is 0x97, μ 0xA3
        byte[] greek = select(14);
        // The Greek word is five letters of one byte each, so its table selection starts the
        // header's length plus five bytes from the end.
        int at = printed.length - greek.length - "Ωμέγα".length();
        assertArrayEquals(greek, Arrays.copyOfRange(printed, at, at + greek.length));
        assertEquals((byte) 0x97, printed[at + greek.length]);
        assertEquals((byte) 0xa3, printed[at + greek.length + 1]);
    }

    @Test
    public void chineseGoesOutInGB18030InChineseMode() {
        byte[] printed = new Iconv().cat(null, "中文");
        assertArrayEquals(bytes(PosPrinter.StSpecifyCineseMode, PosPrinter.StUnsetDoubleCineseChar,
                new byte[]{(byte) 0xd6, (byte) 0xd0, (byte) 0xce, (byte) 0xc4}), printed);
    }
}
