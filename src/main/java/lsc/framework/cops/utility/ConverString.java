/*
 * Re-decodes text that may have been read with the wrong charset. Strings that pass the
 * ISO-8859-1-to-GBK round trip, or fail all three checks, get their ISO-8859-1 bytes reread as
 * UTF-8; the rest stay unchanged.
 */
package lsc.framework.cops.utility;

import java.io.UnsupportedEncodingException;

public class ConverString 
{
	public static String getStringByUnkown(String sData)
	{
		// 转换
		try
		{
			if(sData.equals(new String(sData.getBytes("ISO-8859-1"),"GBK")))
			{
				sData = new String(sData.getBytes("iso-8859-1"),"UTF-8");
			}
			else if(sData.equals(new String(sData.getBytes("UTF-8"),"GBK"))) 
			{
				// 已是UTF-8，保持不变
			}
			else if(sData.equals(new String(sData.getBytes("GBK"),"GBK"))) 
			{
				// 已是GBK，保持不变
			}
			else
			{
				sData = new String(sData.getBytes("iso-8859-1"),"UTF-8");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// An unsupported charset name yields an empty string.
			e.printStackTrace();

			// 缺省
			sData = "";
		}
		
		return sData;
	}
}
