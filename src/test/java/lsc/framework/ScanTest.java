package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import lsc.framework.cops.func.Scan;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanTest extends StubTest {
    @TempDir
    Path dir;

    static ByteArrayInputStream xml(String content, String uuid, String time) {
        String b64 = Base64.getMimeEncoder(4, "\r\n".getBytes()).encodeToString(content.getBytes());
        return new ByteArrayInputStream(("<data xmlns=\"http://tempuri.org/\"><file dt=\"bin.base64\">" + b64
                + "</file><fileName>C:\\scan\\a.jpg</fileName><fileSize>0</fileSize><fileUuid>" + uuid
                + "</fileUuid><time>" + time + "</time></data>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void scannedFileIsStoredAndAppended() throws Exception {
        assertEquals("", Scan.recvData(user(1), dir.toString(), xml("hello ", "u1,p2", "0")));
        assertEquals("00000000;11", Scan.recvData(user(1), dir.toString(), xml("world", "u1,p2", "-1")));
        assertEquals("hello world", Files.readString(dir.resolve("u1/p2/a.jpg")));
    }

    @Test
    void uuidOutsideRealPathIsRejected() {
        assertThrows(IOException.class, () -> Scan.recvData(user(1), dir.toString(), xml("x", "..,evil", "0")));
    }
}
