/*
 * Wraps one TCP connection that sends GBK text behind a 12-byte header and reads back a reply
 * whose length comes from the reply header. setAddr must be called first: it stores the target and
 * opens the connection, moving the state from -1 to 0. sendData marks the socket busy for one
 * exchange and restores 0 on success. On any exception it sets 9 and closes the streams, so every
 * later sendData is refused. close only tears down an idle socket.
 */
package lsc.framework.cops.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.Date;

public class Socket {
    private java.net.Socket oSocket;			//真正执行的链接对象
    private InputStream iStream;				//读入信息流
    private OutputStream oStream;				//输出流
    private String sAddr = "";
    private int nPort = 0;						//服务器地址和端口对象
    private int nTime = 0;						//连接等待超时时间
    private int nStat = -1;						//当前客户端链接状态，0空闲，1使用中，9异常，-1未连接
    /**
     * Set when a send starts and again when a reply completes; the pool compares it with the
     * current time to find sockets idle for over a minute.
     */
    private Date oDate = new Date();


    public int getStat() {
        return nStat;
    }

    public Date getDate() {
        return oDate;
    }

    public void setAddr(String sAddr, int nPort, int nTime) {
        this.sAddr = sAddr;
        this.nPort = nPort;
        this.nTime = nTime;
        // A zero or negative timeout falls back to 15000 ms, e.g. setAddr(h, p, 0) gives a 15 s
        // read timeout.
        if (nTime <= 0) {
            this.nTime = 15000;
        }
        // Connects immediately; if that fails the state stays -1, which callers detect through
        // getStat.
        buildSocket();
    }

    public boolean close() {
        // Only an idle socket is closed; a busy (1), failed (9) or unconnected (-1) one is left as
        // is and false is returned.
        if (nStat == 0) {
            closeSocket();
            return true;
        }
        return false;
    }

    public synchronized String sendData(String sData) {
        // Refuses to send unless idle, returning an error string that starts with a code and a
        // semicolon instead of throwing.
        if (nStat != 0) {
            String sMsg = "get socket state is:" + nStat;
            System.out.println(sMsg);
            return "99990003;" + sMsg;
        }
        try {
            nStat = 1;
            oDate = new Date();
            byte[] byteData = sData.getBytes("gbk");
            // The header carries type 0 and the payload length twice, counted in GBK bytes rather
            // than characters.
            SocketHeader sendHead = new SocketHeader(0, byteData.length, byteData.length);
            byte[] byteHead = sendHead.getBuf();
            oStream.write(byteHead, 0, byteHead.length);
            oStream.write(byteData, 0, byteData.length);
            oStream.flush();
            // Reuses the header array to receive the 12-byte reply header, overwriting the one
            // just sent.
            iStream.read(byteHead, 0, 12);
            // 应答头的第二个整数为数据长度
            int nSize = NumberUtil.byte2Int4C(byteHead, 4);
            byte[] recvBuff = new byte[nSize];
            int nReadCount = 0;
            // Loops because a single read may return fewer bytes than requested; the timeout set
            // in buildSocket bounds each wait.
            do {
                int nOnce = iStream.read(recvBuff, nReadCount, nSize - nReadCount);
                nReadCount += nOnce;
            }
            while (nReadCount < nSize);
            sData = new String(recvBuff, "gbk");
            oDate = new Date();
            // Reached only after the full reply has been read, so the socket becomes idle and can
            // be reused.
            nStat = 0;
        } catch (IOException e) {
            nStat = 9;
            sData = "99990002;连接服务失败，请检查网络和服务是否正常。\n" + e.getMessage() + ",addr:" + sAddr + ",port:" + nPort;
            System.out.println(sData);
            e.printStackTrace();
            closeSocket();
        } catch (Exception e) {
            nStat = 9;
            sData = "99990002;连接服务失败，请检查网络和服务是否正常。\n" + e.getMessage() + ",addr:" + sAddr + ",port:" + nPort;
            System.out.println(sData);
            e.printStackTrace();
            closeSocket();
        }
        return sData;
    }

    private void buildSocket() {
        try {
            oSocket = new java.net.Socket(sAddr, nPort);
            oSocket.setSoTimeout(nTime);
            iStream = oSocket.getInputStream();
            oStream = oSocket.getOutputStream();
            // The idle state is set only after both streams are obtained, so any failure leaves
            // the state at -1.
            nStat = 0;
        } catch (UnknownHostException e) {
            String sData = "99990002;连接服务失败，请检查网络和服务是否正常。\n" + e.getMessage() + ",addr:" + sAddr + ",port:" + nPort;
            System.out.println(sData);
            e.printStackTrace();
        } catch (IOException e) {
            String sData = "99990002;连接服务失败，请检查网络和服务是否正常。\n" + e.getMessage() + ",addr:" + sAddr + ",port:" + nPort;
            System.out.println(sData);
            e.printStackTrace();
        }
    }

    /**
     * Each resource is closed in its own try, so a failure on one still lets the others close.
     */
    private void closeSocket() {
        try {
            iStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            oSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
