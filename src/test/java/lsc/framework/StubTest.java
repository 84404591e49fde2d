package lsc.framework;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import kqstub.KqServerStub;
import lsc.framework.config.KqServerConnConfig;
import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.support.SocketSupport;

import org.junit.jupiter.api.BeforeAll;

// 每个测试类启动自己的KQ服务替身，并把库指向它
public abstract class StubTest {
    @BeforeAll
    static void startStub() throws Exception {
        ServerSocket server = KqServerStub.start(0);
        KqServerConnConfig.overDefaultConfig("127.0.0.1", server.getLocalPort());
        SocketSupport.setAddr("127.0.0.1", server.getLocalPort(), 5000);
    }

    static UserInfor user(int nCode) {
        UserInfor u = new UserInfor();
        u.m_sAddr = "127.0.0.1";
        u.m_nCode = nCode;
        return u;
    }

    static File[] files(Path dir, String content) throws Exception {
        return new File[]{Files.writeString(Files.createTempFile(dir, "up", ".tmp"), content).toFile()};
    }
}
