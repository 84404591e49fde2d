package lsc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.support.LoginSupport;
import lsc.framework.cops.support.UserSupport;
import lsc.framework.cops.utility.ReqServer;

import org.junit.jupiter.api.Test;

class LoginTest extends StubTest {
    @Test
    void loginAndWrongPassword() {
        LoginSupport login = new LoginSupport();
        assertEquals("", login.login("127.0.0.1", "zhangsan", "123456"));
        assertTrue(login.sData.contains("\"User\":\"2\""));
        assertEquals("00000001;wrong user name or password", login.login("127.0.0.1", "zhangsan", "bad"));
    }

    @Test
    void saveKeepsOtherUsersAndReplacesOwnRecord() {
        ReqServer.getDataResult("[127.0.0.1].[0.0.1.0.0.0].SetValue(browser)(lisi☆pw☆1☆admin☆old☆1)(0)");
        LoginSupport login = new LoginSupport();
        login.login("127.0.0.1", "admin", "admin");
        login.save("127.0.0.1", "admin", "admin", false, "browser");
        assertEquals(1, login.infor.m_nCode);
        assertEquals("Administrator", login.infor.m_sText);
        assertEquals("browser", login.infor.m_sOnly);
        assertEquals("admin☆☆0☆lisi☆pw☆1",
                ReqServer.getDataResult("[127.0.0.1].[0.0.1.0.0.0].GetValue(browser)(0)").m_sData);
    }

    @Test
    void save2LoadsUserInfo() {
        UserInfor infor = new LoginSupport().save2("127.0.0.1", 2);
        assertEquals("zhangsan", infor.m_sName);
        assertEquals("张三", infor.m_sText);
    }

    @Test
    void deletedUserIsRefusedAtLogin() {
        assertEquals("yes", UserSupport.delUser(3));
        assertEquals("00000001;user lisi is deleted", new LoginSupport().login("127.0.0.1", "lisi", "lisi"));
        assertEquals("no", UserSupport.delUser(99));
    }
}
