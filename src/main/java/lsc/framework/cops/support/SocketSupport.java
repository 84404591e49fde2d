/*
 * Sends request text through a socket taken from one SocketCenter shared by all instances. The
 * static setAddr and start configure and start that center; KqServerConifgFactory calls them when
 * it loads. getDataResult splits a reply into a type code and data, while getDataString keeps the
 * reply whole.
 */
package lsc.framework.cops.support;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.socket.Socket;
import lsc.framework.cops.socket.SocketCenter;

/**
* @name SocketSupport
* @description 服务交互
*/
public class SocketSupport
{
	// OBJECT --------------------------------------------------------------Object

	private static SocketCenter m_SocketCenter = new SocketCenter();

	// INIT -----------------------------------------------------------------Init
	public static void setAddr(String sAddr, int nPort, int nTime)
	{
		SocketCenter.setAddr(sAddr, nPort, nTime);
	}

	public static void start()
	{
		m_SocketCenter.start();
	}

	// OTHER --------------------------------------------------------sendData
	public String sendData(String sXmli)
	{
		// 获取Socket
		Socket socket = m_SocketCenter.getSocket(1);
		// 当socket为空时
		if (socket == null)
		{
			// With no socket, this returns a fixed reply in the same code-then-semicolon form, so
			// callers that parse the first eight characters as hex get a nonzero code.
			return "99990002;";
		}
		// 发送命令
		return socket.sendData(sXmli);
	}

	// OTHER --------------------------------------------------------getDataResult
	public SvrResult getDataResult(String inXml)
	{
		SvrResult oData = new SvrResult();

		// 发送数据
		String sData = sendData(inXml);

		// 解析Type编码
		oData.m_nType = Integer.parseUnsignedInt(sData.substring(0, 8), 16);
		// 获取数据
		oData.m_sData = sData.substring(9, sData.length());

		return oData;
	}

	// OTHER --------------------------------------------------getDataString
	public SvrResult getDataString(String inXml)
	{
		SvrResult oData = new SvrResult();

		// 发送数据
		oData.m_sData = sendData(inXml);

		return oData;
	}
}
