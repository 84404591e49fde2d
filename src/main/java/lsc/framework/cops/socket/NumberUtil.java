package lsc.framework.cops.socket;

public class NumberUtil {
    /***
     *   此方法按LH顺序(低字节在前)从数组中读取一个整数，与SocketHeader.toLH相反
     * @param b 字节数组
     * @param nOffset 整数所在的起始位置
     * @return 读出的整数
     */
    public static int byte2Int4C(byte[] b, int nOffset) {
        return (b[nOffset] & 0xff)
                | (b[nOffset + 1] & 0xff) << 8
                | (b[nOffset + 2] & 0xff) << 16
                | (b[nOffset + 3] & 0xff) << 24;
    }
}
