package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import lsc.framework.config.KqServerConnConfig;
import lsc.framework.config.OASendHeadEntity;
import lsc.framework.constant.KqServerConstant;
import lsc.framework.domain.KqResultHandle;
import lsc.framework.factory.KqServerConifgFactory;
import lsc.framework.factory.KqServerExecute;

import org.junit.jupiter.api.Test;

class KqExecuteTest extends StubTest {
    KqServerConstant c = KqServerConstant.INSTANCE;
    KqServerExecute execute = new KqServerExecute();

    static OASendHeadEntity head(String user, String form) {
        OASendHeadEntity head = new OASendHeadEntity();
        head.setIp("127.0.0.1");
        head.setBuis("0");
        head.setRole("0");
        head.setUser(user);
        head.setStat("0");
        head.setTach("0");
        head.setForm(form);
        return head;
    }

    @Test
    void configsAreAddedCoveredAndDeleted() {
        KqServerConnConfig.overDefaultConfig("other", "127.0.0.1", 1000, 100);
        KqServerConnConfig.overDefaultConfig("other", "127.0.0.1", 2000, 100);
        assertEquals(2000, KqServerConifgFactory.getKqServerConifg("other").getKqServerPort());
        KqServerConifgFactory.delKqServerConifg(KqServerConifgFactory.getKqServerConifg("other"));
        assertNull(KqServerConifgFactory.getKqServerConifg("other"));
    }

    @Test
    void workflowCommandsAreLoggedForTheForm() throws Exception {
        execute.Execute(execute.formatSendHead(c.CMD_FLOWSEND, head("1", "7"), "1,2"));
        execute.Execute(execute.formatSendHead(c.CMD_REFRESHROLE, head("1", "7"), "5"));
        assertEquals("FlowSend(1,2)\nupdateRole(05)",
                execute.Execute(execute.formatSendHead(c.CMD_FLOWLOG, head("1", "7"), "")).getData());
    }

    @Test
    void failingCommandThrows() {
        Exception e = assertThrows(Exception.class,
                () -> execute.Execute(execute.formatSendHead(c.CMD_GETUSERINFO, head("99", "0"))));
        assertEquals("[127.0.0.1].[0.0.99.0.0.0].GetUseInfo()命令执行失败", e.getMessage());
    }

    @Test
    void serialNumberThroughNamedConfig() throws Exception {
        KqServerConnConfig def = KqServerConifgFactory.getKqServerConifg();
        KqServerConnConfig.overDefaultConfig("named", "127.0.0.1", def.getKqServerPort(), 5000);
        String cmd = execute.formatSendHead(c.CMD_GETCODER, head("1", "0"), "SN");
        assertEquals("1", KqResultHandle.handleResult(execute.Execute(cmd, "named"), c.CMD_GETCODER));
        assertEquals("2", KqResultHandle.handleResult(execute.Execute(cmd), c.CMD_GETCODER));
        assertNull(KqResultHandle.handleResult(execute.Execute(cmd), c.CMD_FLOWLOG));
    }
}
