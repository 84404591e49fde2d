/*
 * Pools Socket connections to one server address, which is kept in static fields shared by all
 * instances. setAddr must be called before the first getSocket, because new sockets are built from
 * the stored address. getSocket(2) prunes idle sockets unused for over a minute. Any other
 * argument returns the first idle socket or a newly connected one. When started as a thread, run
 * repeats the pruning step every minute without end.
 */
package lsc.framework.cops.socket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SocketCenter extends Thread//此类定义了网络SOCKET连接的通讯方式及其基本用法
{
    private static String sAddr = "";
    private static int nPort = 0;							//服务器地址和端口
    private static int nTime = 0;							//此SOCKET超时时间
    private static List<Socket> m_SocketList = new ArrayList<Socket>();

    public SocketCenter() {

    }

    public static void setAddr(String sAddr, int nPort, int nTime) {
        SocketCenter.sAddr = sAddr;
        SocketCenter.nPort = nPort;
        SocketCenter.nTime = nTime;
    }

    public synchronized Socket getSocket(int nUse) {
        if (nUse == 2) {
            long nDif = 0;
            long nNow = new Date().getTime();
            Socket s2;
            // Walks backwards so that remove(i) does not shift entries that are still to be
            // visited.
            for (int i = m_SocketList.size() - 1; i >= 0; i--) {
                s2 = m_SocketList.get(i);
                nDif = nNow - s2.getDate().getTime();
                // E.g. a socket last used 61 s ago is closed and removed if idle; a busy one stays
                // until a later pass.
                if (nDif > 1000 * 60)//超过60秒断开一次
                {
                    if (s2.close())//没启用，则直接关闭
                    {
                        m_SocketList.remove(i);
                    }
                }
            }

        } else {
            Socket s1 = null;
            Socket s2;
            for (int i = 0; i < m_SocketList.size(); i++) {
                s2 = m_SocketList.get(i);
                if (s2.getStat() == 0)//有非使用状态的Socket，则直接返回此对象
                {
                    s1 = s2;
                    break;
                }
            }
            if (s1 == null)//没有可用，则重新建立Socket并返回
            {
                s1 = new Socket();
                s1.setAddr(sAddr, nPort, nTime);
                // Only sockets that connected enter the pool; a failed connection makes the method
                // return null.
                if (s1.getStat() == 0) {
                    m_SocketList.add(s1);
                } else {
                    s1 = null;
                }

            }
            return s1;
        }
        return null;
    }

    @Override
    public void run() {
        for (; ; ) {
            try {
                // An interruption is printed and the loop carries on.
                sleep(1000 * 60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            getSocket(2);
        }
    }

}
