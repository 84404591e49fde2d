/*
 * Marks a user deleted by sending an SQL update that sets US_STATE to 2 for that ident, and
 * returns "yes" when the reply code is 0, otherwise "no".
 */
package lsc.framework.cops.support;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.utility.ReqServer;

//用户信息
public class UserSupport 
{
	//删除用户
	public static String delUser(int nUser)
	{	
		String delsql = "update OA2_USER set US_STATE=2 where US_IDENT ="+nUser;
		String sXmli = "[127.0.0.1].sqlexecute( "+delsql+" )";
		//执行请求
		SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
		//成功时
		if(oSvrResult.m_nType==0)
			return "yes";
		else return "no";
		
	}
}
