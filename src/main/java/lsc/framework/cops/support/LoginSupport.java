/*
 * Sends a login request, then builds a UserInfor from the reply and saves a remembered-login list
 * on the server. login stores the raw reply text in sData, and save parses sData, so save only
 * works after a successful login. save2 builds a UserInfor from a separate GetUseInfo request and
 * writes nothing back. Every request goes through ReqServer.getDataResult, where a type code of 0
 * means success.
 */
package lsc.framework.cops.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.utility.ReqServer;

//登录时请求
public class LoginSupport
{
	// RESULE DATA
	public String sData;

	/**
	 * Holds the UserInfor built by the latest save or save2; because save2 returns it even when
	 * its request fails, it may be null or left over from an earlier call.
	 */
	public UserInfor infor = null;

	// FUNC ----------------------------------------------------------------------Func
	// 登录
	public String login(String sAddr, String sName, String sPswd)
	{
		// 函数名
		String sXmli = "[" + sAddr + "].[0.0.0.0.0.0].Login(" + sName + ","
				+ sPswd + ")";
		// 登录请求
		SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
		// 成功时
		if (oSvrResult.m_nType == 0)
		{
			// 存储结果
			this.sData = oSvrResult.m_sData;
			// 成功返回
			return "";
		}

		// 缺省返回
		return oSvrResult.m_sText;
	}

	// 校验
	public String check()
	{
		return null;
	}


	/**
	 * Requires sData from a successful login and a non-null sOnlyCookie; the cookie value, if not
	 * empty, overrides the server's Only value.
	 */
	public String save(String sAddr, String sName, String sPswd,boolean bPswd,String sOnlyCookie)
	{
		// 转换
		JSONArray jsonArray = new JSONArray();
		// sData is wrapped as the single element, and getJSONArray(0) reads it back as an array,
		// so sData must be JSON array text whose first object carries User, Text and Only.
		jsonArray.add(sData);
		// 获取子层数据
		JSONArray jsonArray2 = jsonArray.getJSONArray(0);
		// 获取第一条数据
		JSONObject jsonObject2 = jsonArray2.getJSONObject(0);

		// 保存数据
		infor = new UserInfor();
		// 设置用户
		infor.m_nCode = Integer.parseInt((String) jsonObject2.get("User"));
		// 设置文本信息
		infor.m_sText = (String) jsonObject2.get("Text");

		// 用户名
		infor.m_sName = sName;
		// 唯一值
		if(sOnlyCookie.equals(""))
		{
			infor.m_sOnly = (String) jsonObject2.get("Only");
		}
		else
		{
			infor.m_sOnly = sOnlyCookie;
		}

		// 缺省名字
		if (infor.m_sText == null)
		{
			// With no Text in the reply, the login name becomes the display text.
			infor.m_sText = sName;
		}

		// 设置ADDR
		infor.m_sAddr = sAddr;

		// 保存数据#########################################################

		String sSave = "";
		// 记住密码时
		if(bPswd)
		{
			// 名字#密码#标志
			sSave = sName + '☆' + sPswd + '☆' + '1';
		}
		else
		{
			// 名字##标志
			sSave = sName + '☆' + '☆' + '0';
		}


		// Reads the saved list stored under this user code and m_sOnly, so that records for other
		// names can be kept.
		String sXmli = "[" + sAddr + "].[0.0." + infor.m_nCode + ".0.0.0]"
				+ ".GetValue(" + infor.m_sOnly + ")(0)";
		// 读取已保存的数据
		SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
		// 成功时
		if (oSvrResult.m_nType == 0)
		{
			String sResult = oSvrResult.m_sData;
			if (sResult.equals("") == false)
			{
				// Records are flat triples of name, password and flag; for example "a☆x☆1☆b☆☆0"
				// splits into six parts, giving nCount 2.
				String[] sTemp = sResult.split("☆");
				if (sTemp.length > 0)
				{
					// 每条记录为 名字#密码#标志 三项，保留其他用户的记录
					int nCount = (sTemp.length) / 3;
					for (int i = 0; i < nCount; i++)
					{
						String t = sTemp[i * 3];
						// Drops the old record for this name so the new one, already first in
						// sSave, replaces it; saving "a" with password "p" over the example gives
						// "a☆p☆1☆b☆☆0".
						if (t.equals(sName) == false)
						{
							sSave = sSave + '☆';
							sSave = sSave + sTemp[i * 3];
							sSave = sSave + '☆';
							sSave = sSave + sTemp[i * 3 + 1];
							sSave = sSave + '☆';
							sSave = sSave + sTemp[i * 3 + 2];
						}
					}
				}
			}
		}

		// Writes the merged list back; the reply is ignored and save returns null either way.
		sXmli = "[" + sAddr + "].[0.0." + infor.m_nCode + ".0.0.0]"
				+ ".SetValue(" + infor.m_sOnly + ")(" + sSave + ")(0)";
		// 设置数据
		ReqServer.getDataResult(sXmli);

		// 成功
		return null;
	}

	// 不保存数据
	public UserInfor save2(String sAddr, int nCode)
	{
		String sXmli = "[" + sAddr + "].[0.0." + nCode + ".0.0.0]"
				+ ".GetUseInfo()";

		SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
		// 成功时
		if (oSvrResult.m_nType == 0)
		{
			// 转换
			JSONArray jsonArray = new JSONArray();
			jsonArray.add(oSvrResult.m_sData);
			// 获取子层数据
			JSONArray jsonArray2 = jsonArray.getJSONArray(0);
			// 获取第一条数据
			JSONObject jsonObject2 = jsonArray2.getJSONObject(0);

			//保存数据
			infor = new UserInfor();
			infor.m_sAddr = sAddr;
			infor.m_nCode = nCode;
			infor.m_sText = (String)jsonObject2.get("Name");
			infor.m_sName = (String)jsonObject2.get("Code");
			infor.m_sOnly = "";
		}
		else
		{
			// On failure infor keeps its previous value and is still returned.
			System.out.println(oSvrResult.m_sText);
		}

		return infor;
	}
}
