/*
 * Sends a request string over a single static SocketSupport and splits the reply into a result
 * code and a payload inside a KqResult. Each call first looks up the chosen configuration, or the
 * default one when the ID is null, and copies its address, port and timeout into SocketSupport
 * through a static setter. It then sends the request. Both steps run under a lock on the class, so
 * another thread cannot swap the address between setup and send.
 */
package lsc.framework.connect;

import lsc.framework.config.KqResult;
import lsc.framework.config.KqServerConnConfig;
import lsc.framework.constant.KqServerConstant;
import lsc.framework.cops.support.SocketSupport;
import lsc.framework.factory.KqServerConifgFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KqServerExeSocket {

    private static final Logger LOG = LogManager.getLogger(KqServerExeSocket.class.getName());
    static SocketSupport socketSupport = new SocketSupport();

    public KqResult sendData(String sXmli) throws Exception {
        return sendData(sXmli, null);
    }

    public KqResult sendData(String sXmli, String configId) throws Exception {
        KqResult kqResult = null;
        synchronized (KqServerExeSocket.class) {
            //把配置中的服务端地址和端口设置到SocketSupport里
            setKqConfigToSupport(configId);
            //发送数据
            LOG.info(sXmli);
            String result = socketSupport.sendData(sXmli);
            // The reply must be at least 9 characters long or substring throws. For example,
            // "00000000|abc" gives the code "00000000" and the data "abc", and the character at
            // index 8 is skipped.
            String resultCode = result.substring(0, 8);//前8位为结果码，非00000000为错误
            String resultData = result.substring(9, result.length());
            kqResult = new KqResult();
            //结果码非成功时标记为失败
            if (!"00000000".equals(resultCode)) {
                kqResult.setResult(false);
            } else {
                kqResult.setData(resultData);
            }
        }
        return kqResult;
    }

    private void setKqConfigToSupport() {
        setKqConfigToSupport(KqServerConstant.INSTANCE.DEFAULT_KQCONFIG);
    }

    private void setKqConfigToSupport(String configId) {
        if (configId == null) {
            setKqConfigToSupport();
        } else {
            KqServerConnConfig kqServerConnConfig = KqServerConifgFactory.getKqServerConifg(configId);
            SocketSupport.setAddr(kqServerConnConfig.getKqServerAddr(), kqServerConnConfig.getKqServerPort(), kqServerConnConfig.getKqServerTime());
        }
    }
}
