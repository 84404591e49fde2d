/*
 * Holds one service reply: status type, message text and result data.
 */
package lsc.framework.cops.iface;

public class SvrResult {
    public int    m_nType;							//服务返回类型，0成功
    public String m_sText;							//状态消息，经常用这个传递信息
    public String m_sData;							//返回的结果
}
