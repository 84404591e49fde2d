/*
 * Static request helpers that each create a new SocketSupport. getDataResult keeps the whole reply
 * in m_sText, reads its first eight characters as a hex type code, and takes the text after the
 * ninth character as data, so "99990002;" gives empty data.
 */
package lsc.framework.cops.utility;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.support.SocketSupport;

/**
* @name ReqServer
* @description 服务请求
*/
public class ReqServer
{
	// OBJECT --------------------------------------------------------Object
	
	public static SvrResult getDataResult(String inXml)
	{
		SvrResult oData = new SvrResult();
		
		// 定义服务客户
		SocketSupport socket = new SocketSupport();
		// 发送数据
		oData.m_sText = socket.sendData(inXml);
		//设置类型
		oData.m_nType = Integer.parseUnsignedInt(oData.m_sText.substring(0,8),16);
		// 获取数据
		oData.m_sData = oData.m_sText.substring(9,oData.m_sText.length());

		return oData;
	}
	
	/**
	 * Stores only the raw reply; m_nType and m_sText stay unset.
	 */
	public static SvrResult getDataString(String inXml)
	{
		SvrResult oData = new SvrResult();
		
		// 定义服务客户
		SocketSupport socket = new SocketSupport();
		// 发送数据
		oData.m_sData = socket.sendData(inXml);

		return oData;
	}
}
