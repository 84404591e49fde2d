/*
 * Builds HTML print pages for the browser. doPrint prefixes a non-empty request with the user's
 * address and code and passes it to print1. print1 queries the server through
 * ReqServer.getDataResult and wraps the answer in a page holding a PDF viewer object, a Word
 * document object or the raw returned markup, chosen by the extension found in the reply. An empty
 * request goes to print2 instead, which returns a fixed page whose embedded object takes its
 * settings from the dialog arguments. doPrint2 sends the same prefixed request and returns plain
 * text with no HTML.
 */
package lsc.framework.cops.func;

import lsc.framework.cops.iface.SvrResult;
import lsc.framework.cops.iface.UserInfor;
import lsc.framework.cops.utility.ReqServer;

public class Print {
    public String doPrint(UserInfor pU, String sXmli) {
        if (!sXmli.equals("")) {
            // With m_sAddr "srv" and m_nCode 12, the request "x" becomes "[srv].[0.0.12.0.0.0].x".
            sXmli = "[" + pU.m_sAddr + "].[0.0." + pU.m_nCode + ".0.0.0]." + sXmli;
            return print1(sXmli);
        } else {
            return print2(sXmli);
        }
    }

    public String doPrint2(UserInfor pU, String sXmli) {
        sXmli = "[" + pU.m_sAddr + "].[0.0." + pU.m_nCode + ".0.0.0]." + sXmli;
        SvrResult oSvrResult = ReqServer.getDataResult(sXmli);
        // A non-zero m_nType marks an error, and then the message is in m_sText rather than
        // m_sData.
        if (oSvrResult.m_nType != 0) {
            return oSvrResult.m_sText;
        } else {
            return oSvrResult.m_sData;
        }
    }

    public String print1(String sXmli) {
        // The print name is searched for in a lower-cased copy, so PRINT['x'] is also found. The
        // name itself is cut from the original string, so its case is kept.
        String sxx = sXmli.toLowerCase();
        String pmc = "";
        // When "print['" is missing, indexOf gives -1 and n1 becomes 6, so n1 < 7 switches to the
        // unquoted form. For example, in "a.print[rep1]" n1 lands at 8, n2 at 12, and pmc becomes
        // "rep1".
        int n1 = sxx.indexOf("print['") + 7;
        int n2 = sxx.indexOf("']", n1);
        if (n1 < 7) {
            n1 = sxx.indexOf("print[") + 6;
            n2 = sxx.indexOf("]", n1);
        }
        // If neither form is found, n1 is 5 and pmc stays empty. The n2 > n1 test also rejects an
        // empty name and a missing closing bracket.
        if (n1 > 5 && n2 > n1) {
            pmc = sXmli.substring(n1, n2);
        }
        int nc = 0;
        String sk = "";
        // Counts every ')' anywhere in the request and pads with "()" pairs up to three. With one
        // ')', "()()" is added before "(wh)"; with three or more, nothing is added.
        for (int i = 0; i < sXmli.length(); i++) {
            if (sXmli.charAt(i) == ')') {
                nc++;
            }
        }
        for (int i = 0; i < 3 - nc; i++) {
            sk = sk + "()";
        }
        SvrResult oSvrResult = ReqServer.getDataResult(sXmli + sk + "(wh)");
        String sWH = "";
        if (oSvrResult.m_nType == 0) {
            // A reply of "f.pdf?w=800&&h=600" leaves "f.pdf" in m_sData and "w=800&&h=600" in sWH.
            // A '?' at position 0 is not split off.
            int nPos = oSvrResult.m_sData.indexOf("?");

            if (nPos > 0) {
                sWH = oSvrResult.m_sData.substring(nPos + 1);
                oSvrResult.m_sData = oSvrResult.m_sData.substring(0, nPos);
            }
        }

        StringBuffer sHtml = new StringBuffer();

        sHtml.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
        sHtml.append("<html>");
        sHtml.append("<head>");
        sHtml.append("<title>");
        sHtml.append("打印");
        sHtml.append("</title>");
        sHtml.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");

        //1.非0,则为错误
        if (oSvrResult.m_nType != 0) {
            // This error page skips the style and script blocks and ends here.
            sHtml.append(oSvrResult.m_sText);
            sHtml.append("</body>");
            sHtml.append("</html>");
            return sHtml.toString();
        }
        sHtml.append("<style>");
        sHtml.append("a:link,a:visited{color:#000; text-decoration:none}");
        sHtml.append("a:hover{color:#f00; text-decoration:none}");
        sHtml.append("</style>");

        sHtml.append("<script type=\"text/javascript\">");
        sHtml.append("function offset(){");
        // The print name is escaped for a single-quoted JavaScript string. Backslashes are escaped
        // first so the later escapes are not doubled, then quotes, and '<' becomes \x3c so it
        // cannot end the script element. The browser then URI-encodes the result for offset.jsp.
        sHtml.append("window.open('offset.jsp?pmc='+encodeURI('" + pmc.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c") + "'), '_0');");
        sHtml.append("return;");
        sHtml.append("}");
        sHtml.append("function print1(){");
        sHtml.append("a.Print();");
        sHtml.append("return;");
        sHtml.append("}");
        sHtml.append("function print2(){");
        sHtml.append("a.printAll();");
        sHtml.append("return;");
        sHtml.append("}");
        // zoom1 and zoom2 move one shared zoom value up or down by 10 from 100 and pass it to the
        // embedded object's setZoom.
        sHtml.append("var zoom = 100;");
        sHtml.append("function zoom1(){");
        sHtml.append("zoom+=10;");
        sHtml.append("a.setZoom(zoom);");
        sHtml.append("return;");
        sHtml.append("}");
        sHtml.append("function zoom2(){");
        sHtml.append("zoom-=10;");
        sHtml.append("a.setZoom(zoom);");
        sHtml.append("return;");
        sHtml.append("}");
        sHtml.append("</script>");
        sHtml.append("</head>");
        sHtml.append("<body scroll=\"no\" style=\"margin:0px;padding:0px;\">");

        // indexOf > 0 means the data must not start with the extension, and .pdf is tested before
        // .doc. The returned data becomes the viewer's SRC.
        if (oSvrResult.m_sData.indexOf(".pdf") > 0) //2.查找到.pdf转向<object>
        {
            sHtml.append("<div style=\"height:24px;background:LightGrey;\">");
            sHtml.append("<div style=\"text-align:center;margin-top:4px;font-size:13px;\">");
            sHtml.append("<a href=\"#\" onclick=\"print1()\"><span><img src=\"./images/printer.png\" style=\"margin-bottom:-4px; border:0px;\" />打印<span></a>");
            sHtml.append(" <a href=\"#\" onclick=\"zoom1()\"><span><img src=\"./images/zoom_in.png\" style=\"margin-bottom:-4px; border:0px;\" />放大<span></a>");
            sHtml.append(" <a href=\"#\" onclick=\"zoom2()\"><span><img src=\"./images/zoom_out.png\" style=\"margin-bottom:-4px; border:0px;\" />缩小<span></a>");
            sHtml.append("<a href=\"#\" onclick=\"offset()\"><span><img src=\"./images/cog.png\" style=\"margin-bottom:-4px; border:0px;\" />偏移设置<span></a>");
            sHtml.append(" </div>");
            sHtml.append("</div>");

            sHtml.append("<div>");
            sHtml.append("<object classid=\"clsid:CA8A9780-280D-11CF-A24D-444553540000\" width=\"100%\" height=\"100%\" border=\"1\" id=\"a\" name=\"a\">");
            sHtml.append("<param name=\"_Version\" value=\"65539\">");
            sHtml.append("<param name=\"_ExtentX\" value=\"20108\">");
            sHtml.append("<param name=\"_ExtentY\" value=\"10866\">");
            sHtml.append("<param name=\"_StockProps\" value=\"0\">");
            sHtml.append("<param name=\"SRC\" value=\"" + oSvrResult.m_sData + "\">");
            sHtml.append("</object>");
            sHtml.append("</div>");
            sHtml.append("<script language=\"JavaScript\" type=\"text/javascript\">");
            sHtml.append("a.SetShowToolbar(false);");
            //有宽高参数(w&&h)时，仅在显示区域大于该宽高时设置缩放为100，否则直接设置缩放为100
            boolean nt = false;
            if (!sWH.equals("")) {
                // Both parts are emitted as var statements exactly as given, so they must define w
                // and h for the generated test to work. For example, "w=800&&h=600" yields var
                // w=800;var h=600;. Any other part count leaves nt false.
                String[] aWH = sWH.split("&&");
                if (aWH.length == 2) {
                    sHtml.append("var ");
                    sHtml.append(aWH[0]);
                    sHtml.append(";");
                    sHtml.append("var ");
                    sHtml.append(aWH[1]);
                    sHtml.append(";");
                    sHtml.append("var hc = a.clientHeight;");
                    sHtml.append("var wc = a.clientWidth;");
                    sHtml.append("if(hc > h && wc > w){a.setZoom(100);}");
                    nt = true;
                }
            }
            if (!nt) {
                sHtml.append("a.setZoom(100);");
            }
            sHtml.append("</script>");

        } else if (oSvrResult.m_sData.indexOf(".doc") > 0)//3.查找到.doc转向<object>
        {
            sHtml.append("<object classid=\"clsid:00460182-9E5E-11D5-B7C8-B8269041DD57\" codebase=\"dsoframer.ocx#version=2,3,0,1\" width=\"100%\" height=\"100%\" border=\"1\" id=\"a\" name=\"a\">");
            sHtml.append("<param name=\"_ExtentX\" value=\"16960\">");
            sHtml.append("<param name=\"_ExtentY\" value=\"13600\">");
            sHtml.append("<param name=\"BorderColor\" value=\"-2147483632\">");
            sHtml.append("<param name=\"BackColor\" value=\"-2147483643\">");
            sHtml.append("<param name=\"ForeColor\" value=\"-2147483640\">");
            sHtml.append("<param name=\"TitlebarColor\" value=\"-2147483635\">");
            sHtml.append("<param name=\"TitlebarTextColor\" value=\"-2147483634\">");
            sHtml.append("<param name=\"BorderStyle\" value=\"1\">");
            sHtml.append("<param name=\"Titlebar\" value=\"0\">");
            sHtml.append("<param name=\"Toolbars\" value=\"1\">");
            sHtml.append("<param name=\"Menubar\" value=\"1\">");
            sHtml.append("</object>");
            sHtml.append("<script language=\"JavaScript\" type=\"text/javascript\">");
            sHtml.append("window.onload = function(){");
            sHtml.append("a.Open(window.location.href.substring(0,window.location.href.indexOf(window.location.pathname.substring(window.location.pathname.indexOf('/')+1)))+'system/print/'+'" + oSvrResult.m_sData + "', true, \"Word.Document\");");
            sHtml.append("}");
            sHtml.append("</script>");

        } else//4.直接显示
        {
            // With no .pdf or .doc match, the server data is written into the body unchanged.
            sHtml.append(oSvrResult.m_sData);
        }

        sHtml.append("</body>");
        sHtml.append("</html>");

        return sHtml.toString();
    }

    public String print2(String sXmli) {
        StringBuffer sHtml = new StringBuffer();

        sHtml.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
        sHtml.append("<html>");
        sHtml.append("<head>");
        sHtml.append("<title>");
        sHtml.append("打印");
        sHtml.append("</title>");
        sHtml.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
        sHtml.append("</head>");
        sHtml.append("<body scroll=\"no\">");

        // The page reads positions 0 and 1 of window.dialogArguments and gives the object the
        // current page URL as its server address.
        sHtml.append("<OBJECT ID=\"po\" CLASSID=\"CLSID:8B521186-0808-45A8-8C8A-0AA8BE450F4D\" width=100% height=100% ></OBJECT>");
        sHtml.append("<script>");
        sHtml.append("var p1 = window.dialogArguments[0];");
        sHtml.append("var p2 = window.dialogArguments[1];");
        sHtml.append("po.Macro = p1;");
        sHtml.append("po.pdfKey = p2;");
        sHtml.append("po.serverAddr = document.location.href;");
        sHtml.append("</script>");

        sHtml.append("</body>");
        sHtml.append("</html>");

        return sHtml.toString();
    }

}
