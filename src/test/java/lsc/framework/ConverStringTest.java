package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import lsc.framework.cops.utility.ConverString;

import org.junit.jupiter.api.Test;

class ConverStringTest {
    @Test
    void repairsMisdecodedUtf8AndKeepsProperText() {
        String broken = new String("中文abc".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        assertEquals("中文abc", ConverString.getStringByUnkown(broken));
        assertEquals("中文abc", ConverString.getStringByUnkown("中文abc"));
        assertEquals("plain", ConverString.getStringByUnkown("plain"));
    }
}
