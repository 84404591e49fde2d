package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.support.AgentSupport;

import org.junit.jupiter.api.Test;

class AgentTest extends StubTest {
    AgentSupport agent = new AgentSupport();

    @Test
    void addListAndDeleteAgent() {
        UserInfor admin = user(1);
        assertTrue(agent.getAgentUser(admin, 0).contains("\"name\":\"zhangsan\""));
        String index = agent.addAgent(admin, "2&3;a&b;away;2026-01-01;2026-02-01;x&y").substring(9);
        String list = agent.getAgentList(admin, "");
        assertTrue(list.contains("\"index\":\"" + index + "\",\"user\":\"1\",\"agents\":\"2,3\",\"tasks\":\"a;b\""), list);
        assertTrue(list.contains("\"remark\":\"away\",\"extra\":\"x,y\""), list);
        assertTrue(agent.delAgent(admin, index));
        assertFalse(agent.delAgent(admin, index));
        assertTrue(agent.addAgent(admin, "2;a;away;2026-01-01;2026-02-01;").startsWith("00000000;"));
    }

    @Test
    void myTasksAndFlattenedFlowList() {
        assertEquals("[{\"id\":\"201\",\"text\":\"审批请假\"},{\"id\":\"202\",\"text\":\"Sign the contract\"}]",
                agent.getMyTask(user(2), 0));
        assertEquals("[['11','发文'],['12','收文'],['21','Leave request']]", agent.getMyTask(user(2), 1));
    }
}
