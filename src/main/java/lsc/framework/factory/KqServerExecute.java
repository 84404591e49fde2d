/*
 * Runs commands through KqServerExeSocket and builds command text. Execute sends cmd with an
 * optional config id, which is null from the one-argument form, and throws when the result reports
 * failure. As a result, any KqResult it returns has getResult true.
 */
package lsc.framework.factory;

import lsc.framework.config.KqResult;
import lsc.framework.config.OASendHeadEntity;
import lsc.framework.connect.KqServerExeSocket;

public class KqServerExecute
{
    public KqResult Execute(String cmd) throws Exception
    {
        return Execute(cmd, null);
    }

    public KqResult Execute(String cmd, String configId) throws Exception
    {
        KqServerExeSocket kqServerExeSocket = new KqServerExeSocket();
        KqResult result = kqServerExeSocket.sendData(cmd, configId);
        if (!result.getResult())
        {
            throw new Exception(cmd + "命令执行失败");
        }
        return result;
    }

    public String formatSendHead(String cmd, OASendHeadEntity oaSendHeadEntity, String param)
    {
        return String.format(cmd,
                String.format("[%s].[%s.%s.%s.%s.%s.%s]",
                        oaSendHeadEntity.getIp(),
                        oaSendHeadEntity.getBuis(),
                        oaSendHeadEntity.getRole(),
                        oaSendHeadEntity.getUser(),
                        oaSendHeadEntity.getStat(),
                        oaSendHeadEntity.getTach(),
                        oaSendHeadEntity.getForm()),
                param);
    }

    public String formatSendHead(String cmd, OASendHeadEntity oaSendHeadEntity)
    {
        // The null param prints as "null" if cmd has a second %s.
        return this.formatSendHead(cmd, oaSendHeadEntity, null);
    }
}
