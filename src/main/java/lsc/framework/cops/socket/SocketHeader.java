/*
 * Builds the fixed 12-byte frame header: three ints (type, size, each) written little-endian at
 * offsets 0, 4 and 8. The constructor fills the buffer once. getBuf returns that same array, so
 * writing into it changes the header.
 */
package lsc.framework.cops.socket;

public class SocketHeader {

	/**
	 * Its length of 12 matches the 12 bytes Socket reads for a reply header.
	 */
	private byte[] buf = new byte[12];
	int nType = 0;
	int nSize = 0;
	int nEach = 0;

    /***
     *   此方法用于把一个整数转换成LH顺序格式返回
     * @param n 要转换的整数
     * @return 返回byte数组结果
     */

    private static byte[] toLH(int n) {
        // Low byte first: 0x01020304 becomes 04 03 02 01.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }


    /***
     *   创建一个新的SocketHeader对象
     * @param nType
     * @param nSize
     * @param nEach
     */
    public SocketHeader(int nType,int nSize,int nEach)
    {
        this.nType = nType;
        this.nSize = nSize;
        this.nEach = nEach;
        byte[] temp = toLH(nType);
        System.arraycopy(temp, 0, buf, 0, temp.length);
        temp = toLH(nSize);
        System.arraycopy(temp, 0, buf, 4, temp.length);
        temp = toLH(nEach);
        System.arraycopy(temp, 0, buf, 8, temp.length);
    }

    public byte[] getBuf()
    {
        return buf;
    }

    @Override
    public String toString() {
        return "SocketHeader{" +
                "nType=" + nType +
                ", nSize=" + nSize +
                ", nEach=" + nEach +
                '}';
    }

    /**
     * Prints the header length, 12.
     */
    public static void main(String[] args)
    {
        SocketHeader sh = new SocketHeader(0,1,1);
        byte[] b = sh.getBuf();
        System.out.println(b.length);
    }

}
