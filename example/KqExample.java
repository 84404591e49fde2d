/*
 * Example: a short run of lsc.framework against a KQ server (or the stand-in of stubs/).
 * Usage: KqExample <host> <port> <name> <password>
 */
import lsc.framework.config.KqResult;
import lsc.framework.config.KqServerConnConfig;
import lsc.framework.config.OASendHeadEntity;
import lsc.framework.constant.KqServerConstant;
import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.support.AgentSupport;
import lsc.framework.cops.support.LoginSupport;
import lsc.framework.cops.support.SocketSupport;
import lsc.framework.domain.KqResultHandle;
import lsc.framework.factory.KqServerExecute;

public class KqExample {
    public static void main(String[] args) throws Exception {
        String host = args[0];
        int port = Integer.parseInt(args[1]);
        // KQ命令用的配置，以及登录等请求用的连接池地址
        KqServerConnConfig.overDefaultConfig(host, port);
        SocketSupport.setAddr(host, port, 5000);

        LoginSupport login = new LoginSupport();
        String msg = login.login(host, args[2], args[3]);
        if (!msg.equals("")) {
            System.out.println("login failed: " + msg);
            System.exit(1);
        }
        login.save(host, args[2], args[3], true, "");
        UserInfor user = login.save2(host, login.infor.m_nCode);
        System.out.println("user: " + user.m_nCode + ", " + user.m_sName + ", " + user.m_sText);
        System.out.println("tasks: " + new AgentSupport().getMyTask(user, 0));

        OASendHeadEntity head = new OASendHeadEntity();
        head.setIp(host);
        head.setBuis("0");
        head.setRole("0");
        head.setUser("" + user.m_nCode);
        head.setStat("0");
        head.setTach("0");
        head.setForm("0");
        KqServerExecute execute = new KqServerExecute();
        String cmd = KqServerConstant.INSTANCE.CMD_GETCODER;
        KqResult result = execute.Execute(execute.formatSendHead(cmd, head, "SN"));
        System.out.println("next serial number: " + KqResultHandle.handleResult(result, cmd));
        // 连接池的回收线程不会结束
        System.exit(0);
    }
}
