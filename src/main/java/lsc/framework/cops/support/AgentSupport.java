/*
 * Builds command strings for the remote service, sends them through ReqServer and returns the
 * reply data or its status. Each command starts with the user's service address in brackets, then
 * a path holding the user's ID, then a method name and arguments in parentheses. getMyTask with
 * type 1 also reshapes a JSON tree of flows into a nested array of id/text pairs.
 */
package lsc.framework.cops.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.utility.ReqServer;

public class AgentSupport {

    public String getAgentUser(UserInfor userInfor, int nAgentedUser) {
        // E.g. address A and user 12 give [A].[0.0.12.0.0.0].GetAllUser().
        String sXmli = "[" + userInfor.m_sAddr + "].[0.0." + userInfor.m_nCode + ".0.0.0].GetAllUser()";
        SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
        return oSvrResult.m_sData;
    }

    public String getAgentList(UserInfor userInfor, String sWhere) {
        // sWhere is placed inside the parentheses unchanged.
        String sXmli = "[" + userInfor.m_sAddr + "].[0.0." + userInfor.m_nCode + ".0.0.0].GetAgent(" + sWhere + ")";
        SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
        return oSvrResult.m_sData;
    }

    /**
     * Returns null for any type other than 0 or 1.
     */
    public String getMyTask(UserInfor userInfor, int nType) {
        String sData = null;
        switch (nType) {
            case 0://查询本用户当前任务 List Current Task
            {
                String sXmli = "[" + userInfor.m_sAddr + "].[0.0." + userInfor.m_nCode + ".0.0.0].GetMyTask("
                        + userInfor.m_nCode + ")";
                SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
                sData = oSvrResult.m_sData;
            }
            break;
            case 1://查询流程清单
            {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                String sXmli = "[" + userInfor.m_sAddr + "].[0.0." + userInfor.m_nCode + ".0.0.0].FlowTest(2)";
                SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
                sData = oSvrResult.m_sData;
                // Adding the reply string and reading index 0 back as an array parses the text as
                // a JSON array.
                JSONArray oAray = new JSONArray();
                oAray.add(sData);
                JSONArray oAray2 = oAray.getJSONArray(0);
                JSONObject jObj, oJson;
                // Each top-level entry is expected to have a children array, and each child
                // contributes its id and text.
                for (int i = 0; i < oAray2.size(); i++) {
                    jObj = oAray2.getJSONObject(i);
                    JSONArray oChild = (JSONArray) jObj.get("children");
                    for (int j = 0; j < oChild.size(); j++) {
                        oJson = oChild.getJSONObject(j);
                        String idx = (String) oJson.get("id");
                        String textx = (String) oJson.get("text");
                        // E.g. a child with id 5 and text Leave gives ['5','Leave'], with a comma
                        // after every pair.
                        sb.append("['");
                        sb.append(
                                idx + "','" + textx
                        );
                        sb.append("'],");
                    }
                }
                // Drops the trailing comma when at least one pair was added; with no pairs the
                // result is [].
                if (sb.length() > 1)
                    sb.deleteCharAt(sb.length() - 1);
                sb.append("]");
                sData = sb.toString();
            }
            break;
        }
        return sData;
    }

    public String addAgent(UserInfor userInfor, String sData) {
        // Limit -1 keeps trailing empty fields; the input needs at least six semicolon-separated
        // fields or the indexing below throws.
        String[] dataarr = sData.split(";", -1);
        String dlUser = dataarr[0];
        String dlTask = dataarr[1];
        String remark = dataarr[2];
        String stime = dataarr[3];
        String etime = dataarr[4];
        String string5 = dataarr[5];
        // & stands in for separators that cannot appear in the semicolon-split input: commas in
        // the user and last fields, semicolons in the task field.
        dlUser = dlUser.replace("&", ",");
        dlTask = dlTask.replace("&", ";");
        string5 = string5.replace("&", ",");
        // E.g. user 7 with u1&u2;t1&t2;r;s;e;x sends ...AddAgent(7,u1,u2)(t1;t2)(s,e,r)(x); the
        // remark moves after the two times.
        String sXmli = "[" + userInfor.m_sAddr + "].[0.0." + userInfor.m_nCode
                + ".0.0.0].AddAgent(" + userInfor.m_nCode
                + "," + dlUser + ")"
                + "(" + dlTask + ")"
                + "(" + stime + "," + etime + "," + remark + ")"
                + "(" + string5 + ")";
        SvrResult oSvrResult = ReqServer.getDataString(sXmli);
        return oSvrResult.m_sData;
    }

    public boolean delAgent(UserInfor userInfor, String sIndex) {
        String sXmli = "[" + userInfor.m_sAddr + "].[0.0." + userInfor.m_nCode + ".0.0.0].DelAgent(" + sIndex + ")";
        SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
        // Success means a reply type of 0.
        return oSvrResult.m_nType == 0;
    }
}
