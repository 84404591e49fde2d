/*
 * Dispatches by sType: "print" and "print2" go to the matching Print method with the user info,
 * and any other type sends sXmli unchanged over SocketSupport and returns the reply text.
 */
package lsc.framework.cops.support;

import lsc.framework.cops.func.Print;
import lsc.framework.cops.iface.UserInfor;

//外部请求
public class RequestSupport 
{
	// FUNC ---------------------------------------------------------------getData
	// 打印或转发请求
	public static String getData(String sType,UserInfor userInfor,String sXmli)
	{			
		// 打印功能
		if(sType.equals("print"))
		{
			Print print = new Print();
			return print.doPrint(userInfor, sXmli);
		}
		else if(sType.equals("print2"))
		{
			Print print = new Print();
			return print.doPrint2(userInfor, sXmli);
		}
		else
		{
			SocketSupport socket = new SocketSupport();
			return socket.sendData(sXmli);
		}	
	}
}
