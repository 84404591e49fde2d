package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import lsc.framework.cops.support.LoginSupport;
import lsc.framework.cops.support.SocketSupport;

import org.junit.jupiter.api.Test;

// 没有服务时：结果码99990002，而不是异常
class ServerDownTest {
    @Test
    void serverDownGivesResultCode() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        SocketSupport.setAddr("127.0.0.1", port, 1000);
        assertEquals("99990002;", new LoginSupport().login("127.0.0.1", "admin", "admin"));
        assertEquals(0x99990002, new SocketSupport().getDataResult("[127.0.0.1].GetAllUser()").m_nType);
    }
}
