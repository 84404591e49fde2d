/*
 * Carries the logged-in user's ID, login name and the service and server addresses.
 */
package lsc.framework.cops.iface;

public class UserInfor {
    public int m_nCode;									//当前用户的ID
    public String m_sName;								//登录用户名
    public String m_sText;								//客户文本描述
    public String m_sOnly;
    public String m_sAddr;								//服务地址
    public String m_sHost;								//应用服务器的地址
}
