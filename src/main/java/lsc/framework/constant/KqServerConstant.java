/*
 * Holds, on one enum instance, the key under which the default server configuration is registered
 * and the String.format templates for server commands.
 */
package lsc.framework.constant;

public enum KqServerConstant {
    INSTANCE;

    public final String DEFAULT_KQCONFIG = "defaultKqServerConifg";

    /**
     * The first %s goes before the dot. Every template except CMD_GETUSERINFO also takes a second
     * %s for arguments, and CMD_GETCODER fixes its last argument at 1.
     */
    public final String CMD_LOGIN = "%s.login(%s)";
    public final String CMD_FLOWTRAN = "%s.flowtran(%s)";
    public final String CMD_GETUSERINFO = "%s.GetUseInfo()";
    public final String CMD_FLOWSEND = "%s.FlowSend(%s)";
    public final String CMD_TESTCOMMIT = "%s.TestCommit(%s)";//测试提交
    public final String CMD_GETCODER = "%s.GetCoder(%s,1)";

    public final String CMD_FLOWSAVE = "%s.FlowSave(%s)";
    public final String CMD_FLOWLOG = "%s.FlowLog(%s)";
    public final String CMD_GETFLOW = "%s.GetFlow(%s)";
    public final String CMD_SENDCOMMIT = "%s.SendCommit(%s)";
    public final String CMD_TASKHANG = "%s.TaskHang(%s)";
    public final String CMD_TASKFREE = "%s.TaskFree(%s)";
    public final String CMD_TACHSENDCOMMIT = "%s.TachSendCommit(%s)";
    public final String CMD_REFRESHFLOW = "%s.refreshFlow(%s)";
    /**
     * The literal 0 comes right before the placeholder, so an argument of 5 yields updateRole(05).
     */
    public final String CMD_REFRESHROLE = "%s.updateRole(0%s)";
    public final String CMD_BACKCOMMIT = "%s.BackCommit(%s)";
}
