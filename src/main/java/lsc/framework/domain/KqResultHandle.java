/*
 * Turns a command's KqResult into a value: only the CMD_GETCODER command is handled, and every
 * other command gives null.
 */
package lsc.framework.domain;

import com.alibaba.fastjson.JSONArray;

import lsc.framework.config.KqResult;
import lsc.framework.constant.KqServerConstant;

public class KqResultHandle
{
    public static Object handleResult(KqResult kqResult, String cmd) throws Exception
    {
        if (KqServerConstant.INSTANCE.CMD_GETCODER.equals(cmd))
        {
            return handleSlid(kqResult);
        }
        else
        {
            return null;
        }
    }

    /**
     * Expects data shaped like [{"form":[{"obj":[{"value":...}]}]}] and returns the first value
     * found along that path.
     */
    public static String handleSlid(KqResult kqResult)
    {
        JSONArray jsonArray = JSONArray.parseArray(kqResult.getData());
        JSONArray form = jsonArray.getJSONObject(0).getJSONArray("form");
        JSONArray obj = form.getJSONObject(0).getJSONArray("obj");
        // 取第一个obj的value作为结果
        return obj.getJSONObject(0).getString("value");
    }
}
